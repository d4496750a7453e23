/*
 * Keeps one floating button on the decor view of a given activity. createFloat inflates it and
 * attaches it at the left edge. Clicking it removes the button and moves the activity's task to
 * the background. mFloatView is the shared state, so a second button cannot be created until
 * destroyLinkFloat clears the field.
 */
package com.zennolio.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 通过 deeplink 拉起游戏时显示的悬浮按钮（贴在游戏界面左侧），点击回到拉起游戏的应用。
 */
public class XxDeeplinkFloat {

    private static XxDeeplinkFloat instance;

    /**
     * Set by createFloat and cleared by destroyLinkFloat. While it is set, further createFloat
     * calls do nothing.
     */
    private View mFloatView;

    public static XxDeeplinkFloat getInstance() {
        if (instance == null) {
            synchronized (XxDeeplinkFloat.class) {
                if (instance == null) {
                    instance = new XxDeeplinkFloat();
                }
            }
        }
        return instance;
    }

    public void createFloat(final Activity activity) {
        if (activity == null || activity.isFinishing() || mFloatView != null) {
            return;
        }
        // Inflated with a null parent, so the layout params set below decide its size and
        // position.
        mFloatView = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "xinxin_deeplink_float"), null);
        View button = mFloatView.findViewById(XxUtils.addRInfo("id", "xinxin_deeplink_IB"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyLinkFloat();
                // The button is removed first so a later createFloat can attach a fresh one.
                // Passing true lets the task go to the back even when this activity is not the
                // task root.
                activity.moveTaskToBack(true);
            }
        });
        // WRAP_CONTENT with LEFT | CENTER_VERTICAL gravity pins the button to the middle of the
        // left edge. The decor view is a FrameLayout, so these params apply to it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloatView, params);
    }

    public void destroyLinkFloat() {
        if (mFloatView != null) {
            // Detaches the view only if it is still attached. The field is cleared either way.
            ViewGroup parent = (ViewGroup) mFloatView.getParent();
            if (parent != null) {
                parent.removeView(mFloatView);
            }
            mFloatView = null;
        }
    }
}
