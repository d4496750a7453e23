/*
 * Captures the activity's window, with any dialogs over it, as a bitmap through Falcon, then
 * inserts that bitmap into the system image gallery and turns a failed insert into an IOException.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * 截图存入相册（注册成功后保存账号密码）
 */
public class ScreenshotUtils {

    /**
     * 截取当前界面（Activity 及其上显示的对话框）存入相册
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        saveImageToGallery(activity, Falcon.takeScreenshotBitmap(activity));
    }

    /**
     * 图片存入系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) throws IOException {
        // insertImage returns null when the gallery insert fails. The title carries the current
        // millisecond time, so each save gets its own name.
        if (MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "xinxin_" + System.currentTimeMillis(), null) == null) {
            throw new IOException("save image failed");
        }
    }
}
