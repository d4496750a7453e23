/*
 * A lazily created singleton that holds SDK parameters parsed from an assets XML file and reads
 * the application's manifest meta-data. loadPluginInfo must run before getSDKParams, because until
 * then the stored map is empty and callers get empty parameters. Each getSDKParams call wraps a
 * fresh copy of the map, so callers cannot change the stored values.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取 assets/xinxin_plugin_config.xml 中的SDK参数，以及application的meta-data。
 * 配置格式：&lt;config&gt;&lt;param name="..." value="..."/&gt;...&lt;/config&gt;
 */
public class XXPluginFactory {

    private static final String PLUGIN_CONFIG = "xinxin_plugin_config.xml";

    private static XXPluginFactory instance;

    /**
     * Replaced as a whole at the end of each load and never edited in place.
     */
    private Map<String, String> sdkParams = new HashMap<String, String>();

    private XXPluginFactory() {
    }

    public static XXPluginFactory getInstance() {
        if (instance == null) {
            instance = new XXPluginFactory();
        }
        return instance;
    }

    /**
     * 配置文件不存在或读不了时抛出 FileNotFoundException
     */
    public void loadPluginInfo(Context context) throws FileNotFoundException {
        InputStream in;
        try {
            in = context.getAssets().open(PLUGIN_CONFIG);
        } catch (Exception e) {
            // Any failure to open the asset becomes a FileNotFoundException naming the file,
            // without the original cause.
            throw new FileNotFoundException(PLUGIN_CONFIG);
        }

        Map<String, String> params = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "param".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    if (name != null) {
                        // Names and values are trimmed and a missing value becomes "", so a param
                        // with name " appId " and value " 12 " is stored as appId mapped to "12";
                        // a repeated name keeps its last value.
                        params.put(name.trim(), value == null ? "" : value.trim());
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached even after a parse error, so the entries read before the error replace the
        // previous map.
        sdkParams = params;
    }

    public XXSDKParams getSDKParams(Context context) {
        return new XXSDKParams(new HashMap<String, String>(sdkParams));
    }

    /**
     * application 的 meta-data，没有时返回空Bundle
     */
    public Bundle getMetaData(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled; any lookup failure is logged and
            // falls through to the empty Bundle.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }
}
