/*
 * Stores typed values and string lists under string keys in one private SharedPreferences file,
 * which getSp opens and XxUtils also uses. put chooses the editor method from the runtime type of
 * the value, while get chooses the reader from the type of the default, so a key has to be read
 * with a default of the same type it was written with. Lists go through putList and getList as a
 * single JSON array string, and every write is committed at once.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 工具类。XxUtils 的 getStringKeyForValue / setSharePreferences 也读写同一个文件。
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "xinxin_share_data";

    /**
     * Package-private so XxUtils reads and writes the same file. MODE_PRIVATE keeps the file to
     * this app.
     */
    static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存数据
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including null, is stored as its String.valueOf text: a Double 1.5
            // becomes "1.5" and null becomes "null", so reading it back needs a String default.
            editor.putString(key, String.valueOf(object));
        }
        // commit writes synchronously and returns only after the file is saved.
        editor.commit();
    }

    /**
     * 按默认值的类型读取数据
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default of any other type, or a null default, returns null without reading the key.
        return null;
    }

    /**
     * 保存字符串集合（存为 JSON 数组）
     */
    public static void putList(Context context, String key, List<String> list) {
        JSONArray array = new JSONArray();
        for (String s : list) {
            array.put(s);
        }
        getSp(context).edit().putString(key, array.toString()).commit();
    }

    /**
     * 读取字符串集合，没有保存过时为空集合
     */
    public static List<String> getList(Context context, String key) {
        List<String> list = new ArrayList<>();
        String json = getSp(context).getString(key, null);
        // A key that was never saved gives an empty list rather than null.
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A parse failure is only logged, and the entries read before it are still returned.
            LogUtil.e(e.getMessage());
        }
        return list;
    }
}
