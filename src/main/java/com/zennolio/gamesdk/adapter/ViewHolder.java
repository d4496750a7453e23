/*
 * Caches the child views of one inflated list row. The holder is stored as the row view's tag, so
 * a recycled row gives back its holder. Id lookups then hit the SparseArray instead of
 * findViewById. The setters wrap getView for text, color, enabled, click and image binding.
 */
package com.zennolio.gamesdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.image.ImageLoader;

/**
 * 列表条目的控件缓存，随条目 View 复用
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get relies on this tag to recover the holder when the row is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes the recycled view was created here with the same layout. A view carrying another
        // tag would fail this cast.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id is cached as null, so it is looked up again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast. The type the caller expects must match the real view class, or a
        // ClassCastException is thrown at the call site.
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        tv.setTextColor(mConvertView.getResources().getColor(colorRes));
    }

    public void setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
    }

    /**
     * 异步加载网络图片
     */
    public void setImageUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Uses the shared ImageLoader. The thread count and LIFO order take effect only if this is
        // the call that first creates it.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, iv, true);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
