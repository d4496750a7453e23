package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 截图存入相册（注册成功后保存账号密码）
 */
public class ScreenshotUtils {

    /**
     * 截取当前界面（Activity 及其上显示的对话框）存入相册，须在主线程调用
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        Falcon.drawRootsToBitmap(getRootViews(), bitmap);
        saveImageToGallery(activity, bitmap);
    }

    /**
     * 正在显示的各窗口根视图，按添加顺序（先 Activity 后对话框）
     */
    private static List<FalconViewRootData> getRootViews() throws IOException {
        List<FalconViewRootData> rootViews = new ArrayList<FalconViewRootData>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            List<?> roots = (List<?>) getField(global, "mRoots");
            List<?> params = (List<?>) getField(global, "mParams");
            for (int i = 0; i < roots.size(); i++) {
                View view = (View) getField(roots.get(i), "mView");
                if (view != null && view.isShown()) {
                    rootViews.add(new FalconViewRootData(view, (Rect) getField(roots.get(i), "mWinFrame"),
                            (WindowManager.LayoutParams) params.get(i)));
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        return rootViews;
    }

    private static Object getField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * 图片存入系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) throws IOException {
        if (MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "xinxin_" + System.currentTimeMillis(), null) == null) {
            throw new IOException("save image failed");
        }
    }
}
