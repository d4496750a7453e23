/*
 * Exercises the default skin's login screens from the example game's 登录 button. The tests cover
 * account login with its refusals, quick register, SMS code login, password reset by code, and the
 * remembered-account list. They also cover auto-login and switch-account on the next start,
 * building the quick-register views with a null AttributeSet, and the agreement link's web page.
 * Private helpers wrap finding views in dialog fragments, typing, clicking and waiting for toasts,
 * and each one waits through Sdk.idleUntil so the UI has settled before the next step. tearDown
 * wipes the account file and the cached login dialog so that each test starts with no history.
 */
package com.zennolio.gamesdk.login;

import static com.zennolio.testing.Sdk.find;
import static com.zennolio.testing.Sdk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.logreport.BusReporter;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The login screens of the default skin, opened by the example game's 登录 button. */
@RunWith(FreshSdkRunner.class)
public class LoginScreensTest {

    /**
     * A new server per test instance, stopped last in tearDown.
     */
    private final PlatformServer server = Sdk.server();

    /** Each test is a fresh start: no SD-card history, and LoginControl makes a new login dialog. */
    @After
    public void tearDown() throws Exception {
        new File(Constants.ACCOUNT_FILE_PATH).delete();
        Field loginDialog = LoginControl.class.getDeclaredField("loginDialog");
        // getDeclaredField can reach a private field, and setAccessible lets set write it whatever
        // its access modifier.
        loginDialog.setAccessible(true);
        // Written on the LoginControl singleton, which outlives a single test.
        loginDialog.set(LoginControl.getInstance(), null);
        server.stop();
    }

    @Test
    public void accountLoginRefusesEmptyFieldAndWrongPasswordThenLogsInTwoAccounts() {
        ExampleGameActivity game = Sdk.startGame();
        DialogFragment login = openLogin(game);
        click(login, "xinxin_account_login");
        type(login, "xinxin_account_login_account", "test001");
        click(login, "xinxin_btn_login_account");
        // With the password left empty, the toast repeats the password field's hint text.
        toast(hint(login, "xinxin_account_login_password"));
        type(login, "xinxin_account_login_password", "abc999");
        click(login, "xinxin_btn_login_account");
        // abc999 is not test001's password, so the server refuses it.
        toast("密码错误");
        logIn(game, login, "test001", "abc123");
        // A successful login records a login report with the userID and account name.
        assertTrue(BusReporter.REPORTS.contains("LogReportSDK.onLoginReport[10001, test001]"));

        // A second account logs in through a newly opened login dialog.
        logIn(game, openLogin(game), "test002", "abc456");
    }

    @Test
    public void quickRegisterShowsTheNewAccountAndEntersTheGame() {
        ExampleGameActivity game = Sdk.startGame();
        DialogFragment login = openLogin(game);
        // Waits until quick register has filled the password, which makes the generated account in
        // the account field ready to read.
        Sdk.idleUntil(() -> !text(login, "xinxin_account_login_password").isEmpty());
        String account = text(login, "xinxin_account_login_account");
        click(login, "xinxin_account_login_reg");
        DialogFragment sign = dialog(game, "SignDialog");
        // The sign dialog shows the same generated account that the login dialog held.
        assertEquals(account, text(sign, "xinxin_account_hint"));
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功: userID="));
        // The game ends up logged in under that generated account.
        assertTrue(Sdk.text(game).contains("username=" + account));
        // this device's gallery takes no image, so the screenshot is not saved and not claimed
        assertNull(MediaStore.Images.Media.insertImage(game.getContentResolver(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "probe", null));
        assertFalse(ShadowToast.showedToast("截图已存至相册"));
    }

    @Test
    public void phoneLoginWithTheSentCode() {
        ExampleGameActivity game = Sdk.startGame();
        DialogFragment login = openLogin(game);
        click(login, "xinxin_phone_login");
        type(login, "xinxin_phonenum_input", "13800000002");
        click(login, "xinxin_btn_getverificationcode");
        toast("发送验证码成功");
        // The code is read back from the server's record for this number rather than typed by
        // hand.
        type(login, "xinxin_verificationcode_input", server.lastSmsCode("13800000002"));
        click(login, "xinxin_btn_login_phonenum");
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功: userID="));
        // The number 13800000002 belongs to test002 on the PlatformServer.
        assertTrue(Sdk.text(game).contains("username=test002"));
    }

    @Test
    public void forgottenPasswordIsResetByCodeThenLogsIn() {
        ExampleGameActivity game = Sdk.startGame();
        DialogFragment login = openLogin(game);
        click(login, "xinxin_account_login");
        click(login, "xinxin_login_forget_password");
        DialogFragment forget = dialog(game, "xxForgetPsdDialog");
        type(forget, "xinxin_input_account", "test002");
        type(forget, "xinxin_input_phone", "13800000002");
        click(forget, "xinxin_btn_get_code");
        // The server records the code once it has been sent, so the test waits for that before
        // typing it.
        Sdk.idleUntil(() -> server.lastSmsCode("13800000002") != null);
        type(forget, "xinxin_et_input_code", server.lastSmsCode("13800000002"));
        click(forget, "xinxin_btn_bind_phone");
        DialogFragment set = dialog(game, "xxSetPsdDialog");
        click(set, "xinxin_btn_set_psd");
        // Submitting with no new password shows the field's hint as the toast.
        toast(hint(set, "xinxin_input_newpsd"));
        type(set, "xinxin_input_newpsd", "newpw789");
        type(set, "xinxin_input_newpsd_again", "newpw789");
        click(set, "xinxin_btn_set_psd");
        toast("密码重置成功");
        // After the reset, the forgot-password dialog closes itself.
        Sdk.idleUntil(() -> !forget.isAdded());
        // The original login dialog is reused to log in with the new password.
        logIn(game, login, "test002", "newpw789");
    }

    @Test
    public void rememberedAccountsPickOneAndRemoveOne() {
        ExampleGameActivity game = Sdk.startGame();
        LoginInfoUtils.addLoginInfoToSDCard(game, "test001", "abc123", true);
        LoginInfoUtils.addLoginInfoToSDCard(game, "test002", "abc456", true);
        DialogFragment login = openLogin(game);
        // The account added most recently, test002, is pre-filled.
        assertEquals("test002", text(login, "xinxin_account_login_account"));
        // The first child of the login control container is the account view that owns the history
        // popup pop.
        LoginByAccountView view = (LoginByAccountView) ((ViewGroup) find(login, "xinxin_linearlayout_logincontrol")).getChildAt(0);
        click(login, "xinxin_account_login_more");
        ListView list = (ListView) view.pop.getContentView().findViewById(view.getResources()
                .getIdentifier("lv_account", "id", game.getPackageName()));
        // Picking test001 from the history fills in its stored password.
        row(list, "test001").accountTextView.performClick();
        assertEquals("abc123", text(login, "xinxin_account_login_password"));
        click(login, "xinxin_account_login_more");
        // Deleting a row removes it from both the SD-card history and the list adapter, leaving
        // one entry each.
        row(list, "test002").iv_del_account.performClick();
        assertEquals(1, LoginInfoUtils.getLoginInfoFormSDCard().size());
        assertEquals(1, list.getAdapter().getCount());
        // test001 is still in the fields from the pick, so the login goes through as test001.
        click(login, "xinxin_btn_login_account");
        Sdk.idleUntil(() -> Sdk.text(game).contains("username=test001"));
    }

    @Test
    public void rememberedAccountsShowAgainAfterAFocusChangeClosedTheList() {
        ExampleGameActivity game = Sdk.startGame();
        LoginInfoUtils.addLoginInfoToSDCard(game, "test001", "abc123", true);
        DialogFragment login = openLogin(game);
        LoginByAccountView view = (LoginByAccountView) ((ViewGroup) find(login, "xinxin_linearlayout_logincontrol")).getChildAt(0);
        click(login, "xinxin_account_login_more");
        find(login, "xinxin_account_login_password").requestFocus();
        // A focus change closes the history popup and sets pop to null.
        Sdk.idleUntil(() -> view.pop == null);
        click(login, "xinxin_account_login_more");
        ListView list = (ListView) view.pop.getContentView().findViewById(view.getResources()
                .getIdentifier("lv_account", "id", game.getPackageName()));
        // Reopening builds the list again with exactly the one saved account and no duplicates.
        assertEquals(1, list.getCount());
    }

    @Test
    public void quickRegisterQudaoMadeFromXmlShowsTheFetchedAccount() {
        ExampleGameActivity game = Sdk.startGame();
        // The two-argument constructor is the one layout inflation uses. Passing a null
        // AttributeSet builds the view as if from XML.
        RegisterQuickView_qudao view = new RegisterQuickView_qudao(game, (AttributeSet) null);
        assertFetchedAccountShows(game, view);
    }

    @Test
    public void quickRegisterQudaoWMadeFromXmlShowsTheFetchedAccount() {
        ExampleGameActivity game = Sdk.startGame();
        RegisterQuickView_qudao_w view = new RegisterQuickView_qudao_w(game, (AttributeSet) null);
        assertFetchedAccountShows(game, view);
    }

    @Test
    public void nextStartLogsInByItselfWhenTheCountdownEnds() {
        ExampleGameActivity first = Sdk.startGame();
        DialogFragment login = openLogin(first);
        click(login, "xinxin_account_login");
        ((CheckBox) find(login, "xinxin_cb_auto_login")).setChecked(true);
        logIn(first, login, "test001", "abc123");
        first.finish();

        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        // On the second start a loading dialog tagged "ExampleGameActivity" shows. The login runs
        // by itself when it ends.
        dialog(game, "ExampleGameActivity");
        Sdk.idleUntil(() -> Sdk.text(game).contains("username=test001"));
        // The login dialog was never added on this start.
        assertTrue(game.getFragmentManager().findFragmentByTag("logindialog") == null);
    }

    @Test
    public void nextStartSwitchAccountOpensTheLoginDialog() {
        ExampleGameActivity game = Sdk.startGame();
        // Sets the auto-login flag and one history entry directly, so this start begins as an
        // auto-login.
        SPUtils.put(game, "isautologin", true);
        LoginInfoUtils.addLoginInfoToSDCard(game, "test001", "abc123", true);
        Sdk.click(game, "登录");
        DialogFragment loading = dialog(game, "ExampleGameActivity");
        // Switching account from the loading dialog stops the auto-login and opens the login
        // dialog with the saved account pre-filled.
        click(loading, "xinxin_btn_swi_account");
        DialogFragment login = dialog(game, "logindialog");
        assertEquals("test001", text(login, "xinxin_account_login_account"));
        assertFalse(Sdk.text(game).contains("登录成功"));
    }

    @Test
    public void agreementLinkOpensTheWebPage() {
        ExampleGameActivity game = Sdk.startGame();
        DialogFragment login = openLogin(game);
        click(login, "tvAgreement");
        // The agreement link starts XxCommonWebActivity, which this test then builds itself.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), intent.getComponent().getClassName());
        XxCommonWebActivity web = Robolectric.buildActivity(XxCommonWebActivity.class, intent).setup().get();
        // The activity's WebView is the first child of its blank-view container.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(web.getResources()
                .getIdentifier("xinxin_ll_blank_view", "id", web.getPackageName()))).getChildAt(0);
        assertEquals(BaseService.USER_AGREEMENTURL, shadowOf(webView).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- helpers

    /** The history row that shows this account (rows are laid out first). */
    private static LoginByAccountView_qudao.LoginHistoryAdapter.Holder row(ListView list, String account) {
        // Measuring and laying out at 400×400 makes the ListView create its child rows. A list
        // that has never been laid out has no children.
        Sdk.idleUntil(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row keeps its Holder as its view tag.
            LoginByAccountView_qudao.LoginHistoryAdapter.Holder h =
                    (LoginByAccountView_qudao.LoginHistoryAdapter.Holder) list.getChildAt(i).getTag();
            if (account.contentEquals(h.accountTextView.getText())) {
                return h;
            }
        }
        // Fails the test when no laid-out row shows the account.
        throw new AssertionError("no row " + account);
    }

    /** The view holds the quick-register layout, whose account field gets the fetched name. */
    private static void assertFetchedAccountShows(Activity game, View view) {
        TextView account = (TextView) view.findViewById(view.getResources()
                .getIdentifier("xinxin_account_login_account", "id", game.getPackageName()));
        assertNotNull(account);
        // Waits for the account fetched from the server, whose name begins with "xx", to be filled
        // in.
        Sdk.idleUntil(() -> account.getText().toString().startsWith("xx"));
    }

    private static DialogFragment openLogin(ExampleGameActivity game) {
        Sdk.click(game, "登录");
        return dialog(game, "logindialog");
    }

    private static void logIn(ExampleGameActivity game, DialogFragment login, String account, String password) {
        type(login, "xinxin_account_login_account", account);
        type(login, "xinxin_account_login_password", password);
        click(login, "xinxin_btn_login_account");
        Sdk.idleUntil(() -> Sdk.text(game).contains("username=" + account));
    }

    /**
     * Same wait as FloatMenuTest.dialog, but this one returns the fragment rather than its window.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        Sdk.idleUntil(() -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment f, String id) {
        // Waits for the view to exist, because dialog content can appear after the dialog shows.
        Sdk.idleUntil(() -> find(f, id) != null);
        find(f, id).performClick();
        // Lets the click's effects run before the next step.
        Sdk.idleUntil(() -> true);
    }

    private static String hint(DialogFragment f, String id) {
        // Some toasts repeat a field's hint, so the hint is read as the expected text.
        return ((TextView) find(f, id)).getHint().toString();
    }

    private static void type(DialogFragment f, String id, String text) {
        Sdk.idleUntil(() -> find(f, id) != null);
        ((TextView) find(f, id)).setText(text);
    }

    private static void toast(String text) {
        // Waits until the most recent toast is exactly this text.
        Sdk.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
