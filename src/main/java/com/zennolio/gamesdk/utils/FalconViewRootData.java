/*
 * Holds one window's root view, frame rectangle and layout params, and derives the window's
 * details from the params: its token, and whether its type is a base application window (activity)
 * or a plain application window (dialog).
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

class FalconViewRootData {

    final View view;
    final Rect winFrame;
    final WindowManager.LayoutParams layoutParams;

    FalconViewRootData(final View view, final Rect winFrame,
               final WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.winFrame = winFrame;
        this.layoutParams = layoutParams;
    }

    Context context() {
        return view.getContext();
    }

    IBinder getWindowToken() {
        return layoutParams.token;
    }

    boolean isActivityType() {
        return layoutParams.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    boolean isDialogType() {
        return layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION;
    }
}
