/*
 * Checks the skin 1 login dialog and account centre. It logs in with auto-login ticked and opens
 * the account centre from the float menu. It then logs out and expects result code 8 in the game's
 * text, the dialog gone, and the auto-login flag cleared. A second test shows an account centre in
 * a bare activity, lets the system recreate that activity, and expects the restored dialog to
 * still log out.
 */
package com.zennolio.gamesdk.dialog;

import static com.zennolio.testing.Sdk.click;
import static com.zennolio.testing.Sdk.dialog;
import static com.zennolio.testing.Sdk.find;
import static com.zennolio.testing.Sdk.menuItem;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.CheckBox;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Skin "1" (XINXIN_LOGO 1): the _qudao login dialog and account centre. */
@RunWith(FreshSdkRunner.class)
public class SkinQudaoTest {

    /**
     * A new server for each test instance, which tearDown stops.
     */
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
        // With XINXIN_LOGO 1, the login dialog shown is the _qudao variant.
        assertTrue(login instanceof LoginDialog_qudao);
        click(login, "iv_register");
        ((CheckBox) find(login, "xinxin_cb_auto_login")).setChecked(true);
        Sdk.logIn(game, login);
        // Ticking the box before logging in stores true under "isautologin" in SPUtils.
        assertTrue((Boolean) SPUtils.get(game, "isautologin", false));

        Sdk.tapFloatButton(game);
        menuItem(game, "xinxin_rbtn_float_account_left").performClick();
        DialogFragment account = dialog(game, "xxUserCenterDialog");
        assertTrue(account instanceof AccountDialog_qudao);
        click(account, "xinxin_tv_unsubscribe");
        // "注销结果: 8" is the logout result that the example game writes into its text.
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8"));
        Sdk.idleUntil(() -> !account.isAdded());
        // The default here is true, so the check fails if the key was removed rather than set to
        // false. Logout has to write false explicitly.
        assertTrue(!(Boolean) SPUtils.get(game, "isautologin", true));
    }

    @Test
    public void anAccountCentreTheSystemRecreatedLogsOut() {
        Sdk.setMetaData("XINXIN_LOGO", 1);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = dialog(game, "logindialog");
        click(login, "iv_register");
        Sdk.logIn(game, login);

        // A plain Activity, separate from the game, hosts the dialog so that it can be recreated
        // on its own.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // Shown with an empty callback, so the game's logout text can only come from the dialog's
        // own logout path.
        new AccountDialog_qudao(() -> { }).show(host.get().getFragmentManager(), "xxUserCenterDialog");
        dialog(host.get(), "xxUserCenterDialog");
        // recreate destroys the activity and builds it again. Its FragmentManager restores the
        // dialog fragment as a new instance, without the lambda passed above.
        host.recreate();
        DialogFragment account = dialog(host.get(), "xxUserCenterDialog");
        click(account, "xinxin_tv_unsubscribe");
        // Both the game text and the removal are checked in one condition, because the restored
        // dialog belongs to the host activity rather than to the game.
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8") && !account.isAdded());
    }
}
