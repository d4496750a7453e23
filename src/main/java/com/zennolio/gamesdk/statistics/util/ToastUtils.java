/*
 * Thin static wrapper that shows msg as a short Toast through the given Context and returns as
 * soon as the toast is queued.
 */
package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 短时间显示提示（需在主线程调用）
     */
    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
