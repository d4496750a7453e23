/*
 * Builds the panel's top bar in code on a black background. It holds one image fixed to the left
 * edge and a close button on the right edge, both vertically centred. Tapping the close button
 * leaves the platform through XxChangeCenterView. All three constructors run the same setup, so
 * the bar looks the same whether inflated or created in code.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennolio.gamesdk.log.Log;
import com.zennolio.gamesdk.utils.XxUtils;

public class XxTopBar extends RelativeLayout {

    private final static String TAG = "XxTopBar";

    private ImageView mCloseView;
    private ImageView mBarImageView;

    public XxTopBar(Context context) {
        super(context);
        init();
    }

    public XxTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XxTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // 设置背景
        setBackgroundResource(XxUtils.addRInfo("color", "xinxin_black"));

        Context context = super.getContext();
        // 初始化左侧图片
        mBarImageView = new ImageView(context);
        mBarImageView.setImageResource(XxUtils.addRInfo("drawable", "xinxin_bg_topbar"));
        mBarImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mBarImageView, imageLayoutParams);

        // mCloseView is aligned to the parent's right edge and acts as the close button; its icon
        // is set as a background rather than as the image source.
        mCloseView = new ImageView(context);
        LayoutParams closeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mCloseView, closeLayoutParams);

        mCloseView.setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_top_close"));
        mCloseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "exit platform onClick");
                // The tap only logs and hands the exit to XxChangeCenterView; the bar itself
                // removes nothing.
                XxChangeCenterView.exitPlatform();
            }
        });
    }
}
