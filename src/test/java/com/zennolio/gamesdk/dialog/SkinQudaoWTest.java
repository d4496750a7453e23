/*
 * Covers the skin 2 login dialog, float panel and account centre. The first test shows that login
 * is refused until the agreement box is ticked. It then logs in as test001 and opens the panel's
 * gift and customer-service dialogs, dismissing each. Logging out from the account centre must
 * report code 8 and remove both the panel and the account centre. The second test lets the system
 * recreate an account centre shown in a bare activity, and expects the restored dialog to still
 * log out.
 */
package com.zennolio.gamesdk.dialog;

import static com.zennolio.testing.Sdk.click;
import static com.zennolio.testing.Sdk.dialog;
import static com.zennolio.testing.Sdk.find;
import static com.zennolio.testing.Sdk.text;
import static com.zennolio.testing.Sdk.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.CheckBox;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Skin "2" (XINXIN_LOGO 2): the _qudao_w login dialog and float panel. */
@RunWith(FreshSdkRunner.class)
public class SkinQudaoWTest {

    /**
     * A new server for each test instance, stopped after the test.
     */
    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginRefusedUntilAgreementTickedThenFloatPanelRunsAndLogsOut() {
        Sdk.setMetaData("XINXIN_LOGO", 2);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = dialog(game, "logindialog");
        // With XINXIN_LOGO 2 the login dialog is the _qudao_w variant.
        assertTrue(login instanceof LoginDialog_qudao_w);
        click(login, "xinxin_account_login");
        type(login, "xinxin_account_login_account", "test001");
        type(login, "xinxin_account_login_password", "abc123");
        click(login, "xinxin_btn_login_account");
        // Without the agreement ticked, the dialog answers with this toast.
        Sdk.idleUntil(() -> "请先同意协议".equals(ShadowToast.getTextOfLatestToast()));
        // No login request reached the server, so the refusal happened before any network call.
        assertNull(server.lastRequest("login"));
        ((CheckBox) find(login, "xinxin_cb_register_agreement")).setChecked(true);
        click(login, "xinxin_btn_login_account");
        // The PlatformServer gives test001 the userID 10001, and the example game writes both into
        // its text.
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功: userID=10001 username=test001"));

        Sdk.tapFloatButton(game);
        DialogFragment panel = dialog(game, "FloatViewDialog");
        assertTrue(panel instanceof FloatViewDialog_qudao_w);
        // The panel shows the logged-in account name.
        assertEquals("test001", text(panel, "tv_user_name"));

        click(panel, "xinxin_rbtn_float_gif_left");
        DialogFragment gifts = dialog(game, "xxGiftBagDialog");
        assertTrue(gifts instanceof GiftBagDialog_qudao_w);
        // Each dialog opened from the panel is dismissed, so the panel stays in front for its next
        // item.
        gifts.dismiss();
        click(panel, "xinxin_rbtn_float_service_left");
        dialog(game, "xxContactCustomerServicesDialog").dismiss();

        click(panel, "xinxin_rbtn_float_account_left");
        DialogFragment account = dialog(game, "xxUserCenterDialog");
        assertTrue(account instanceof AccountDialog_qudao_w);
        click(account, "xinxin_tv_unsubscribe");
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8"));
        // Logging out closes the float panel as well as the account centre.
        Sdk.idleUntil(() -> !panel.isAdded() && !account.isAdded());
    }

    @Test
    public void anAccountCentreTheSystemRecreatedLogsOut() {
        Sdk.setMetaData("XINXIN_LOGO", 2);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = dialog(game, "logindialog");
        click(login, "xinxin_account_login");
        type(login, "xinxin_account_login_account", "test001");
        type(login, "xinxin_account_login_password", "abc123");
        ((CheckBox) find(login, "xinxin_cb_register_agreement")).setChecked(true);
        click(login, "xinxin_btn_login_account");
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功: userID=10001 username=test001"));

        // A bare Activity hosts the dialog so that it can be recreated separately from the game.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // Built with an empty callback. The restored instance has to reach the game's logout text
        // without it.
        new AccountDialog_qudao_w(() -> { }).show(host.get().getFragmentManager(), "xxUserCenterDialog");
        dialog(host.get(), "xxUserCenterDialog");
        // Recreation makes the FragmentManager restore the dialog as a new fragment, which is
        // looked up again below.
        host.recreate();
        DialogFragment account = dialog(host.get(), "xxUserCenterDialog");
        click(account, "xinxin_tv_unsubscribe");
        // Waits for the game's logout text and for the restored dialog's removal together.
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8") && !account.isAdded());
    }
}
