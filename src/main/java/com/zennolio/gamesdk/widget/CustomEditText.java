/*
 * Adds no behaviour. It exposes XxCustomEditText under this name with the two-argument constructor
 * that layout inflation calls.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局中使用的输入框，与 XxCustomEditText 相同（带清除按钮）
 */
public class CustomEditText extends XxCustomEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
