package com.zennolio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.stub.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server, waiting for replies posted to the main looper, the game's buttons and the SDK's dialogs. */
public final class Sdk {

    private Sdk() {
    }

    public static PlatformServer server() {
        return PlatformServer.start();
    }

    /** Idles the main looper until {@code done} holds; fails after {@code millis}. */
    public static void idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 10000);
    }

    /** Changes the application's meta-data (XINXIN_CHANNELID, XINXIN_LOGO, …) before the game starts. */
    public static void setMetaData(String key, Object value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value instanceof Integer) {
            metaData.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            metaData.putBoolean(key, (Boolean) value);
        } else {
            metaData.putString(key, String.valueOf(value));
        }
    }

    /** Grants the permissions, starts the example game and waits until it shows init result 1. */
    public static ExampleGameActivity startGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        idleUntil(() -> text(game).contains("初始化结果: 1"), 20000);
        return game;
    }

    /** The texts a view tree shows (TextViews, buttons left out), one a line. */
    public static String text(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView && !(view instanceof Button) && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Clicks the example game's button with this text, once the SDK's double-click guards let it through. */
    public static void click(Activity activity, String buttonText) {
        View button = find(activity.getWindow().getDecorView(), buttonText);
        if (button == null) {
            throw new AssertionError("no button " + buttonText);
        }
        waitOutClickGuards();
        button.performClick();
    }

    /**
     * Waits until the SDK's wall-clock guards against a double tap no longer drop the next call:
     * IsFastClickUtils.isFastClick (sdkLogin 300 ms, sdkPay 500 ms, one time shared by both),
     * IsFastClickUtils.isFastDoubleClick (the pay dialog's ways to pay, 2000 ms) and
     * Util.isFastDoubleClick (the account upgrade and password dialogs, 500 ms at most).
     */
    @SuppressWarnings("unchecked")
    public static void waitOutClickGuards() {
        Map<String, Long> payWays = (Map<String, Long>) guard(IsFastClickUtils.class, "records");
        long free = Math.max((long) guard(IsFastClickUtils.class, "lastClickTime"), (long) guard(Util.class, "lastClickTime")) + 600;
        if (!payWays.isEmpty()) {
            free = Math.max(free, Collections.max(payWays.values()) + 2100);
        }
        try {
            Thread.sleep(Math.max(0, free - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static Object guard(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Waits until the dialog fragment added under this tag shows, and returns it. */
    public static DialogFragment dialog(Activity activity, String tag) {
        idleUntil(() -> {
            DialogFragment f = (DialogFragment) fragment(activity.getFragmentManager(), tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return (DialogFragment) fragment(activity.getFragmentManager(), tag);
    }

    /** A fragment by tag, also among child fragments (the gift list opens its dialogs there). */
    private static Fragment fragment(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        for (int i = 0; found == null && i < manager.getFragments().size(); i++) {
            found = fragment(manager.getFragments().get(i).getChildFragmentManager(), tag);
        }
        return found;
    }

    public static View find(DialogFragment f, String name) {
        return f.getDialog().findViewById(id(f.getActivity(), name));
    }

    public static void click(DialogFragment f, String name) {
        waitOutClickGuards();
        find(f, name).performClick();
        idleUntil(() -> true);
    }

    public static String text(DialogFragment f, String name) {
        return ((TextView) find(f, name)).getText().toString();
    }

    public static void type(DialogFragment f, String name, String text) {
        ((TextView) find(f, name)).setText(text);
    }

    /** Logs test001 in through the login dialog's account view and waits for the game to show it. */
    public static void logIn(Activity game, DialogFragment login) {
        type(login, "xinxin_account_login_account", "test001");
        type(login, "xinxin_account_login_password", "abc123");
        click(login, "xinxin_btn_login_account");
        idleUntil(() -> text(game).contains("登录成功: userID=10001 username=test001"));
    }

    /** Waits for the float button and taps it. */
    public static void tapFloatButton(Activity activity) {
        idleUntil(() -> FloatView.getInstance().isShowing());
        FloatView.getInstance().getContentView().findViewById(id(activity, "img_floatwindows")).performClick();
    }

    /** Waits for this view of the float menu's popup window and returns it. */
    public static View menuItem(Activity activity, String name) {
        idleUntil(() -> windowView(activity, name) != null);
        return windowView(activity, name);
    }

    private static View windowView(Activity activity, String name) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View view = root.findViewById(id(activity, name));
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
