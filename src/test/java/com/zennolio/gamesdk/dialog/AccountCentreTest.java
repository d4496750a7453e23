/*
 * Drives the account centre and the game's account buttons against the PlatformServer. It covers
 * password change, phone binding, real-name checks, upgrading a phone account, deleting an
 * account, a request whose answer cannot be read, and dialogs that outlive a recreate or a saved
 * state. Logins and dialog lookups come from FloatMenuTest, and SMS codes are read back through
 * server.lastSmsCode. The private helpers at the end type into views by resource name and press
 * the matching buttons. Several tests finish by checking for a logout result of 8 or a later
 * login, so the account's new state on the server is tested as well.
 */
package com.zennolio.gamesdk.dialog;

import static com.zennolio.gamesdk.floatView.FloatMenuTest.dialog;
import static com.zennolio.gamesdk.floatView.FloatMenuTest.id;
import static com.zennolio.gamesdk.floatView.FloatMenuTest.loggedIn;
import static com.zennolio.gamesdk.floatView.FloatMenuTest.openAccountCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.floatView.FloatMenuTest;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(FreshSdkRunner.class)
public class AccountCentreTest {

    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenLoginNeedsTheNewOne() {
        ExampleGameActivity game = loggedIn("test001", "abc123");
        openAccountCentre(game).findViewById(id("xinxin_change_psd")).performClick();
        // The change-password dialog reuses the tag xxUserCenterDialog, so the wait is on the
        // fragment's type, not just the tag.
        View change = opened(game, "xxUserCenterDialog", ChangePsdDialog.class);
        type(change, "xinxin_new_psd", "newpw1");
        type(change, "xinxin_again_new_psd", "newpw1");
        type(change, "xinxin_old_psd", "wrong1");
        change.findViewById(id("xinxin_btn_login_account")).performClick();
        // A wrong old password is refused with a toast, and the dialog stays open for the retry.
        Sdk.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(change, "xinxin_old_psd", "abc123");
        // Waited out before the second click on the same button.
        Sdk.waitOutClickGuards();
        change.findViewById(id("xinxin_btn_login_account")).performClick();
        // A successful change logs the user out with result 8.
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8"));

        FloatMenuTest.login(game, "test001", "abc123");
        // The old password is now refused.
        Sdk.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        View login = dialog(game, "logindialog");
        type(login, "xinxin_account_login_password", "newpw1");
        login.findViewById(id("xinxin_btn_login_account")).performClick();
        // split drops a trailing empty piece, so three pieces mean 登录成功 appears twice with more
        // text after it: the first login and this one.
        Sdk.idleUntil(() -> Sdk.text(game).split("登录成功").length == 3);
    }

    @Test
    public void bindPhoneFromTheAccountCentreWithTheStandInsCode() {
        ExampleGameActivity game = loggedIn("test001", "abc123");
        openAccountCentre(game).findViewById(id("xinxin_tv_binding_phone")).performClick();
        bindPhone(dialog(game, "xxBindingPhoneDialog"), "13900000001");
        Sdk.idleUntil(() -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("xxUserCenterDialog")).dismiss();
        // The centre is reopened after the binding, and the binding row is now hidden.
        assertEquals(View.GONE, openAccountCentre(game).findViewById(id("xinxin_tv_binding_phone")).getVisibility());
    }

    @Test
    public void bindPhoneFromTheGamesButtonReportsBindPhoneSucc() {
        ExampleGameActivity game = loggedIn("test001", "abc123");
        Sdk.click(game, "绑定手机");
        // Opened from the game's button, the dialog's tag starts with an upper-case X, unlike
        // xxBindingPhoneDialog opened from the centre.
        bindPhone(dialog(game, "XxBindingPhoneDialog"), "13900000002");
        Sdk.idleUntil(() -> Sdk.text(game).contains("绑定手机成功: 1 绑定成功"));
    }

    @Test
    public void realNameCheckShowsTheServersRefusal() {
        ExampleGameActivity game = loggedIn("test001", "abc123");
        Sdk.click(game, "实名认证");
        // The server refuses this number; the same message reaches both the toast and the game's
        // callback with code -1.
        realName(dialog(game, "XxAuthenticationDialog"), "110105194912310021");
        Sdk.idleUntil(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        Sdk.idleUntil(() -> Sdk.text(game).contains("实名认证失败: -1 身份证号码不正确"));
    }

    @Test
    public void realNameCheckWithAGoodIdReportsSuccessAndTheRowLeavesTheAccountCentre() {
        ExampleGameActivity game = loggedIn("test001", "abc123");
        View centre = openAccountCentre(game);
        // The row is visible before the check and the same view is read again afterwards, so the
        // centre updates it in place.
        assertEquals(View.VISIBLE, centre.findViewById(id("xinxin_tv_registration")).getVisibility());
        Sdk.click(game, "实名认证");
        realName(dialog(game, "XxAuthenticationDialog"), "11010519491231002X");
        Sdk.idleUntil(() -> Sdk.text(game).contains("实名认证成功: 1 实名认证成功"));
        assertEquals(View.GONE, centre.findViewById(id("xinxin_tv_registration")).getVisibility());
        Sdk.click(game, "用户信息");
        // After success, the user info shows fcm "1" and adult 1.
        Sdk.idleUntil(() -> Sdk.text(game).contains("\"uname\":\"test001\",\"fcm\":\"1\",\"adult\":1"));
    }

    @Test
    public void accountUpgradeGivesAPhoneAccountANameAndLogsItIn() {
        ExampleGameActivity game = loggedInByPhone("13900000003");
        // The upgrade option depends on the accountUp request, so it is waited for before the
        // centre opens.
        Sdk.idleUntil(() -> server.lastRequest("accountUp") != null);

        View centre = openAccountCentre(game);
        centre.findViewById(id("xinxin_tv_account_upgrade")).performClick();
        View upgrade = dialog(game, "xxAccountUpgradeDialog");
        type(upgrade, "xinxin_account_input_account", "player03");
        type(upgrade, "xinxin_et_ungraccount_password", "pw1234");
        // The login's SMS code is kept so the wait below can tell when a new code for the upgrade
        // has been sent.
        String loginCode = server.lastSmsCode("13900000003");
        upgrade.findViewById(id("xinxin_btn_getverificationcode")).performClick();
        Sdk.idleUntil(() -> !loginCode.equals(server.lastSmsCode("13900000003")));
        type(upgrade, "xinxin_verificationcode_input", server.lastSmsCode("13900000003"));
        Sdk.waitOutClickGuards();
        upgrade.findViewById(id("xinxin_btn_upgrade_account")).performClick();
        // The game then logs in as the new name player03.
        Sdk.idleUntil(() -> Sdk.text(game).contains("username=player03"));
    }

    @Test
    public void deleteAccountWithThePhonesCodeLogsOutAndTheAccountIsGone() {
        ExampleGameActivity game = loggedIn("test002", "abc456");
        openAccountCentre(game).findViewById(id("xinxin_tv_del_account")).performClick();
        View del = dialog(game, "DelAccountDialog");
        // The account test002 is tied to 13800000002, the number whose code is read back below.
        del.findViewById(id("xinxin_btn_get_code")).performClick();
        Sdk.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(del, "xinxin_et_input_code", server.lastSmsCode("13800000002"));
        del.findViewById(id("xinxin_btn_submit")).performClick();
        // The confirmation tip must be accepted before the deletion goes through.
        dialog(game, "showTipDialog").findViewById(id("xinxin_tv_dialog_right")).performClick();
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8"));
        // After the logout, the float button is hidden.
        assertFalse(FloatView.getInstance().isShowing());

        FloatMenuTest.login(game, "test002", "abc456");
        // The deleted account can no longer log in.
        Sdk.idleUntil(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // closed, as LoginControl keeps this one dialog for the next test's game
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("logindialog")).dismiss();
        Sdk.idleUntil(() -> game.getFragmentManager().findFragmentByTag("logindialog") == null);
    }

    @Test
    public void anUnreadableAnswerToTheUpgradeCheckClosesItsLoadingDialog() {
        ExampleGameActivity game = loggedInByPhone("13900000004");
        // A non-JSON reply makes the request fail. The toast names the endpoint, and the loading
        // dialog must not stay on screen.
        server.replyOnce("checkBindPhones", "<html>busy</html>");
        openAccountCentre(game).findViewById(id("xinxin_tv_account_upgrade")).performClick();
        Sdk.idleUntil(() -> "请求失败:checkBindPhones".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loadingShows("正在加载"));
    }

    @Test
    public void anAccountCentreTheSystemRecreatedLogsOut() {
        ExampleGameActivity game = loggedIn("test001", "abc123");
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // The dialog sits on a plain Activity, not the game, and gets an empty callback.
        new AccountDialog(() -> { }).show(host.get().getFragmentManager(), "xxUserCenterDialog");
        Sdk.dialog(host.get(), "xxUserCenterDialog");
        // recreate replaces the fragment instance, so it is looked up again below instead of
        // reusing the first one.
        host.recreate();
        DialogFragment centre = Sdk.dialog(host.get(), "xxUserCenterDialog");
        Sdk.click(centre, "xinxin_tv_unsubscribe");
        // The restored centre can still log out, and it removes itself afterwards.
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8") && !centre.isAdded());
    }

    @Test
    public void realNameSuccessAfterTheScreenSavedItsStateStillClosesTheDialog() {
        loggedIn("test001", "abc123");
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        new AuthenticationDialog().show(host.get().getFragmentManager(), "xxAuthenticationDialog");
        DialogFragment check = Sdk.dialog(host.get(), "xxAuthenticationDialog");
        realName(check.getDialog().getWindow().getDecorView(), "11010519491231002X");
        // The state is saved and the host stopped before the server answers, so the dialog has to
        // close after onSaveInstanceState.
        host.pause().saveInstanceState(new Bundle()).stop();
        Sdk.idleUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()) && !check.isAdded());
    }

    /** Logs in with a phone number and its SMS code, until the float button shows. */
    private ExampleGameActivity loggedInByPhone(String phone) {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        View login = dialog(game, "logindialog");
        // the register view or, once an account is saved, the account view
        View toPhone = login.findViewById(id("xinxin_phone_login"));
        (toPhone != null ? toPhone : login.findViewById(id("iv_phone_login"))).performClick();
        // The phone field and code button are in the same dialog whichever entry button was used.
        type(login, "xinxin_phonenum_input", phone);
        login.findViewById(id("xinxin_btn_getverificationcode")).performClick();
        Sdk.idleUntil(() -> server.lastSmsCode(phone) != null);
        type(login, "xinxin_verificationcode_input", server.lastSmsCode(phone));
        login.findViewById(id("xinxin_btn_login_phonenum")).performClick();
        // Phone accounts log in under "m" plus the number, e.g. "m13900000003", and the float
        // button must be showing.
        Sdk.idleUntil(() -> Sdk.text(game).contains("username=m" + phone) && FloatView.getInstance().isShowing());
        return game;
    }

    /** Whether a loading dialog with this text shows. */
    private static boolean loadingShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View msg = d.findViewById(id("tv_loadview_msg"));
            // contentEquals compares against any CharSequence, so the TextView's text needs no
            // toString().
            if (d.isShowing() && msg != null && text.contentEquals(((TextView) msg).getText())) {
                return true;
            }
        }
        return false;
    }

    private static View opened(Activity game, String tag, Class<?> type) {
        // Waits until the fragment under the tag has the given class, then returns its dialog's
        // view.
        Sdk.idleUntil(() -> type.isInstance(game.getFragmentManager().findFragmentByTag(tag)));
        return dialog(game, tag);
    }

    private static void type(View root, String id, String text) {
        ((TextView) root.findViewById(id(id))).setText(text);
    }

    private void bindPhone(View bind, String phone) {
        type(bind, "xinxin_account_phone", phone);
        bind.findViewById(id("xinxin_btn_get_code")).performClick();
        // The code exists only after the request reaches the server, so it is waited for before
        // typing.
        Sdk.idleUntil(() -> server.lastSmsCode(phone) != null);
        type(bind, "xinxin_et_input_code", server.lastSmsCode(phone));
        bind.findViewById(id("xinxin_btn_bind_phone")).performClick();
    }

    private static void realName(View check, String idCard) {
        // The name is always the same; only the ID number changes the server's answer.
        type(check, "xinxin_et_authentication", "张三");
        type(check, "xinxin_et_input_id", idCard);
        check.findViewById(id("xinxin_btn_submit")).performClick();
    }
}
