/*
 * Layout listener that sends a dialog's report codes once the fragment is visible and laid out. On
 * Jelly Bean and later it reports and then unregisters itself. On older versions it stays
 * registered, and the mIsReport flag stops later layout passes from reporting again.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zennolio.logreport.DataReportUtils;

class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    View mView;
    String[] mAction;
    final BaseDialogFragment fragment;
    boolean mIsReport;

    ViewGlobalLayoutListener(BaseDialogFragment fragment, View mView, String... mAction) {
        this.fragment = fragment;
        this.mView = mView;
        this.mAction = mAction;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes that happen before the fragment is visible are ignored, and the listener
        // stays armed for the next pass.
        if (fragment.isVisible()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                for (String action : mAction)
                    DataReportUtils.getDefault().onIntervalReport(action);

                if (null != mView) {
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else if (!mIsReport) {
                for (String action : mAction)
                    DataReportUtils.getDefault().onIntervalReport(action);
            }
            mIsReport = true;
        }
    }
}
