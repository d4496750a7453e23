/*
 * Base class for the SDK's dialogs. A subclass supplies a layout name and binds its views.
 * onCreateView resolves a context, inflates that layout, makes the window transparent and
 * titleless, and then hands the view to initView. onStart sizes the window as a fraction of the
 * shorter screen side. addViewInflateFinishReport sends report codes once the dialog is visible,
 * and the private helpers work out whether a navigation bar is present and how tall it is.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment {
    protected static final float ALPHA = 1f;

    /**
     * Activity captured in onAttach. onCreateView prefers it as the resource context, and
     * subclasses pass it to toasts, progress dialogs and preference storage.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Window dialogWindow = getDialog().getWindow();
        // Used only to turn the layout name into an id. It falls back from the attached activity
        // to the container, then XxBaseInfo.gContext, then the SDK application, and stays null if
        // none of them is available.
        Context context = null;
        if (mContext != null) {
            context = this.mContext;
        } else if (container != null && container.getContext() != null) {
            context = container.getContext();
        } else if (XxBaseInfo.gContext != null) {
            context = XxBaseInfo.gContext;
        } else if (XXSDK.getInstance().getApplication() != null) {
            context = XXSDK.getInstance().getApplication();
        }

        // addRInfo turns the type "layout" and the subclass's name into the int resource id that
        // inflate needs.
        View layout = inflater.inflate(XxUtils.addRInfo(context, "layout", getLayoutId()), container);

        // Clearing the window background lets the layout draw its own frame. The title is dropped
        // here, before DialogFragment sets the returned view as the dialog content, which
        // requestWindowFeature requires.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Subclasses look up their views in this freshly inflated layout, so initView must come
        // after inflation.
        initView(layout);

        return layout;
    }

    /**
     * Returns a layout resource name, not an id, and the name is resolved when the layout is
     * inflated.
     */
    public abstract String getLayoutId();

    public abstract void initView(View view);


    /**
     * Returns {@code true} if the device has a navigation bar.
     */
    @SuppressLint("NewApi")
    private boolean hasNavBar() {
        Resources resources = getActivity().getResources();
        // The platform flag decides first, and the qemu.hw.mainkeys property can then override it:
        // "1" hides the bar and "0" forces it.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // When the platform flag cannot be found, a device without a permanent menu key is
            // assumed to draw an on-screen bar.
            return !ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        }
    }

    /**
     * Used reflection to check navigation bar property.
     *
     * @return "1" The navigation bar is forced disable (by qemu.hw.mainkeys).
     * "0" The navigation bar is forced enable (by qemu.hw.mainkeys).
     * null The navigation bar is set by config_showNavigationBar
     */
    @SuppressLint("PrivateApi")
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // SystemProperties is hidden, so it is reached by reflection. Any failure, or an API level
        // below KitKat, leaves the result null, and the platform flag stands.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable ignored) {
            }
        }
        return sNavBarOverride;
    }


    /**
     * @return The navigation bar's height if available.
     */
    private int getNavigationBarHeight() {
        if (!hasNavBar())
            return 0;

        int result = 0;
        Resources resources = getActivity().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier yields 0 when the dimension is absent, which leaves the height at 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onStart() {
        super.onStart();

        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Fractions of the screen. The default is 0.8 by 0.8, and gXinxinLogo "2" and "3" make the
        // window larger.
        double dialogHeight = 0.8;
        double dialogWidth = 0.8;
        switch (XxBaseInfo.gXinxinLogo) {
            case "2":
                dialogHeight = 0.9;
                dialogWidth = 0.9;
                break;
            case "3":
                dialogHeight = 0.85;
                dialogWidth = 0.9;
                break;
        }

        if (null != getDialog() && null != getDialog().getWindow()) {
            // Both sides scale from the shorter screen side. A 1920x1080 landscape screen gets
            // 864x864 with the defaults and 972x918 with "3", and a 1080x1920 portrait screen gets
            // the same sizes.
            if (metrics.widthPixels > metrics.heightPixels)
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * dialogWidth), (int) (metrics.heightPixels * dialogHeight));
            else
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * dialogWidth), (int) (metrics.widthPixels * dialogHeight));
        }
    }

    /**
     * Registers a layout listener that sends each action code to DataReportUtils once the dialog
     * is visible and laid out.
     */
    protected void addViewInflateFinishReport(View view, String... action) {
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewGlobalLayoutListener(this, view, action));
    }


}
