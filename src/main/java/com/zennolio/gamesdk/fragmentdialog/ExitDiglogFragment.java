/*
 * Shows a confirmation dialog with no title, with confirm and cancel buttons. In onStart it is
 * sized to 80% of a screen dimension over a transparent background. The caller may set an
 * XxExitListener through setExitListener, and the confirm handler reads it at click time.
 */
package com.zennolio.gamesdk.fragmentdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * Exit confirmation dialog. Confirming reports 100001 to the listener and then dismisses the
 * dialog; cancelling only dismisses it.
 */
public class ExitDiglogFragment extends DialogFragment {
    XxExitListener mExitListener;
    private Button mBtnExitSure;
    private Button mBtnExitCancel;

    /**
     * The platform needs an empty public constructor to recreate a DialogFragment.
     */
    public ExitDiglogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is added to the dialog window, so
        // this call comes before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_exit_fragment"), container);
        mBtnExitSure = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_exit_sure"));
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirming behaves like cancel and only dismisses.
                if (null != mExitListener) {
                    mExitListener.exitSuccess(100001);
                }
                ExitDiglogFragment.this.dismiss();
            }
        });

        mBtnExitCancel = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_exit_cencal"));
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitDiglogFragment.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            View decorView = window.findViewById(android.R.id.content);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Orientation comes from the display metrics. In landscape the width is 80% of
            // XxUtils.getScreenHeight; in portrait it is 80% of getScreenWidth. For example, 1080
            // gives (int) 864.0, which is 864 pixels. The height wraps the content.
            if (dm.widthPixels > dm.heightPixels) {
                int screenHeight = (int) XxUtils.getScreenHeight(getActivity());
                getDialog().getWindow().setLayout((int) (screenHeight * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (XxUtils.getScreenWidth(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * The listener is kept only in this field and not in any Bundle, so it must be set on the
     * instance that is shown.
     */
    public void setExitListener(XxExitListener exitListener) {
        mExitListener = exitListener;
    }

    /**
     * Callback for the confirm button; this class only calls it with 100001.
     */
    public interface XxExitListener {
        void exitSuccess(int code);
    }
}
