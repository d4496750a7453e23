/*
 * Adds a clear button to a text field: the right-hand compound drawable appears only while the
 * field has focus and holds text, and a tap on it empties the field. The view registers itself for
 * focus and text changes. Those callbacks share the hasFocus flag to keep the icon in step.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 自定义的editText
 */
public class XxCustomEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable mClearDrawable;

    private boolean hasFocus;
    
    private Context context;

    public XxCustomEditText(Context context) {
        this(context, null);
    }

    public XxCustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public XxCustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {


        // Index 2 of getCompoundDrawables is the right drawable, so an icon given in the layout is
        // used in place of the default one.
        mClearDrawable = getCompoundDrawables()[2];
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_del"));
        }

        // setCompoundDrawables draws with the drawable's own bounds, and a drawable loaded from
        // resources has empty bounds until they are set here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view listens to itself; a listener set later through setOnFocusChangeListener
        // replaces this one and the icon no longer follows focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /** 需要刷新TextView中的图片 ,来设置是否显示，删除图片 */

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged; only the right slot is
        // swapped.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /*** 当触及图片的时候，需要清楚文字 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The band between the total right padding and the plain right padding is the
            // drawable's column. When the icon is hidden both paddings are equal and the band is
            // empty, so taps then clear nothing.
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) && (x < (getWidth() - getPaddingRight()));
            Rect rect = mClearDrawable.getBounds();
            int height = rect.height();
            // The icon is vertically centred: a 100px-high view with a 40px icon gives distance 30
            // and accepts y from 31 to 69.
            int distance = (getHeight() - height) / 2;
            // 是否触到删除图片
            boolean isInnerHeight = (y > distance) && (y < (distance + height));
            if (isInnerHeight && isInnerWidth) {
                // Clearing fires onTextChanged with empty text, which hides the icon again.
                setText("");
            }
        }

        // The event is still passed on, so normal cursor and focus handling runs even after a
        // clear.
        return super.onTouchEvent(event);
    }

    // 当输入框里面内容发生变化的时候回调的方法

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon stays hidden whatever the text; onFocusChange sets it right when
        // focus returns.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

}
