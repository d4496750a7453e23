package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Skin "1" (XINXIN_LOGO 1): the _qudao login dialog and account centre. */
@RunWith(RobolectricTestRunner.class)
public class SkinQudaoTest {

    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void qudaoLoginThenLogoutFromItsAccountCentre() {
        Sdk.setMetaData("XINXIN_LOGO", 1);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = dialog(game, "logindialog");
        assertTrue(login instanceof LoginDialog_qudao);
        click(login, "iv_register");
        ((CheckBox) find(login, "xinxin_cb_auto_login")).setChecked(true);
        ((TextView) find(login, "xinxin_account_login_account")).setText("test001");
        ((TextView) find(login, "xinxin_account_login_password")).setText("abc123");
        click(login, "xinxin_btn_login_account");
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功: userID=10001 username=test001"));
        assertTrue((Boolean) SPUtils.get(game, "isautologin", false));

        Sdk.idleUntil(() -> FloatView.getInstance().isShowing());
        View button = FloatView.getInstance().getContentView();
        button.findViewById(id(game, "img_floatwindows")).performClick();
        Sdk.idleUntil(() -> menuItem(game, "xinxin_rbtn_float_account_left") != null);
        menuItem(game, "xinxin_rbtn_float_account_left").performClick();
        DialogFragment account = dialog(game, "xxUserCenterDialog");
        assertTrue(account instanceof AccountDialog_qudao);
        click(account, "xinxin_tv_unsubscribe");
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8"));
        Sdk.idleUntil(() -> !account.isAdded());
        assertTrue(!(Boolean) SPUtils.get(game, "isautologin", true));
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** A view of the float menu's popup window. */
    private static View menuItem(Activity activity, String name) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View view = root.findViewById(id(activity, name));
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        Sdk.idleUntil(() -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static View find(DialogFragment f, String name) {
        return f.getDialog().findViewById(id(f.getActivity(), name));
    }

    private static void click(DialogFragment f, String name) {
        find(f, name).performClick();
        Sdk.idleUntil(() -> true);
    }
}
