/*
 * Captures an Activity screenshot. It reads the process's window list through reflection on
 * WindowManagerGlobal, keeps the visible windows that carry one of the Activity's tokens, and
 * draws each root view into one ARGB bitmap the size of the decor view, in list order and at its
 * screen offset. Drawing runs on the main thread: directly when the caller is already there,
 * otherwise through runOnUiThread, with a latch that blocks the caller until drawing finishes.
 * Every failure reaches the caller as an IOException.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 截图：把 Activity 的窗口及其上的对话框、弹窗按各自位置画到同一张 Bitmap 上
 */
final class Falcon {

    private Falcon() {
    }

    static Bitmap takeScreenshotBitmap(Activity activity) throws IOException {
        View decorView = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions, so this is checked before any allocation.
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            throw new IOException("activity window has no size");
        }
        // Collected on the calling thread before drawing; it throws IOException when no window
        // matches.
        List<FalconViewRootData> viewRoots = getRootViews(activity);
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        // Comparing loopers tells whether the caller is already on the main thread; if so, it
        // draws directly and wraps any exception as IOException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                drawRootsToBitmap(viewRoots, bitmap);
            } catch (Exception e) {
                throw new IOException(e);
            }
        } else {
            // 视图只能在主线程绘制
            AtomicReference<Throwable> errorInMainThread = new AtomicReference<>();
            // The latch and the error holder are both handed to FalconDrawRunnable; await below
            // blocks until the count reaches zero.
            CountDownLatch latch = new CountDownLatch(1);
            activity.runOnUiThread(new FalconDrawRunnable(viewRoots, bitmap, errorInMainThread, latch));
            try {
                // Waits with no timeout until the posted task releases the latch.
                latch.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // An error stored in the holder while drawing is rethrown here, on the caller's
            // thread, as an IOException.
            if (errorInMainThread.get() != null) {
                throw new IOException(errorInMainThread.get());
            }
        }
        return bitmap;
    }

    static void drawRootsToBitmap(List<FalconViewRootData> viewRoots, Bitmap bitmap) {
        // Draws in list order, so later windows such as dialogs paint over earlier ones on the
        // same bitmap.
        for (FalconViewRootData viewRoot : viewRoots) {
            drawRootToBitmap(viewRoot, bitmap);
        }
    }

    private static void drawRootToBitmap(FalconViewRootData rootData, Bitmap bitmap) {
        // A fresh Canvas for each window, so the translate below does not add up across windows.
        Canvas canvas = new Canvas(bitmap);
        // 对话框等窗口带背景变暗时，先把下面的内容压暗
        if ((rootData.layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            // dimAmount in 0..1 is scaled to an alpha value: 0.6 gives about 153.0, cast to 153, a
            // black wash over everything drawn before this window.
            canvas.drawARGB((int) (255 * rootData.layoutParams.dimAmount), 0, 0, 0);
        }
        // Offsets are screen coordinates, so the bitmap's top-left corner stands for screen
        // position 0,0.
        canvas.translate(rootData.winFrame.left, rootData.winFrame.top);
        rootData.view.draw(canvas);
    }

    /**
     * 当前进程中属于该 Activity 的可见窗口（Activity 窗口、对话框，以及挂在它上面的弹窗），按添加顺序
     */
    private static List<FalconViewRootData> getRootViews(Activity activity) throws IOException {
        List<FalconViewRootData> rootViews = new ArrayList<>();
        // A window belongs to this Activity when its layout token equals either of these two
        // tokens.
        IBinder appToken = activity.getWindow().getAttributes().token;
        IBinder windowToken = activity.getWindow().getDecorView().getWindowToken();
        try {
            // WindowManagerGlobal is a hidden framework class; its mViews and mParams lists hold
            // the windows this process has added.
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = globalClass.getMethod("getInstance");
            Object global = getInstance.invoke(null);
            List<View> views = (List<View>) getField(globalClass, global, "mViews");
            List<WindowManager.LayoutParams> params = (List<WindowManager.LayoutParams>) getField(globalClass, global, "mParams");
            // The two lists run in parallel, with index i describing the same window; bounding by
            // both sizes avoids an index error if their lengths ever differ.
            for (int i = 0; i < views.size() && i < params.size(); i++) {
                View view = views.get(i);
                WindowManager.LayoutParams layoutParams = params.get(i);
                if (!view.isShown()) {
                    continue;
                }
                // Reference comparison, because binder tokens are matched by identity.
                if (layoutParams.token != appToken && layoutParams.token != windowToken) {
                    continue;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The frame comes from the screen location plus the current size: a 400x300 dialog
                // at 40,600 gives Rect(40, 600, 440, 900).
                Rect winFrame = new Rect(location[0], location[1],
                        location[0] + view.getWidth(), location[1] + view.getHeight());
                rootViews.add(new FalconViewRootData(view, winFrame, layoutParams));
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing class, method or field or denied access,
            // is wrapped as an IOException.
            throw new IOException(e);
        }
        // An empty list would produce a blank bitmap, so it is reported as an error instead.
        if (rootViews.isEmpty()) {
            throw new IOException("no window to draw");
        }
        return rootViews;
    }

    private static Object getField(Class<?> clazz, Object target, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        // Allows reading a non-public field through reflection.
        field.setAccessible(true);
        return field.get(target);
    }
}
