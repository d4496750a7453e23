/*
 * Drives payment from the example game's pay button under Robolectric against a stub
 * PlatformServer, checking the pay dialog's fields, each payment route and the result code the
 * game prints. openPay taps the button and waits for the dialog; routes that start another
 * activity are captured with startedForResult and finished by feeding a result back through
 * receiveResult. Tests read the requests the server logged through lastRequest to check what was
 * sent, and install packages through the shadow package manager to choose the route a click takes.
 * Later tests call sdkPay directly, log out or change server switches to check refusals before the
 * dialog opens.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Pay from the example game's 支付6元 button (default skin): the pay dialog and each way to pay, all unpaid. */
@RunWith(FreshSdkRunner.class)
public class PayFlowTest {

    /**
     * A new stub server is created with each test instance and stopped after every test in
     * tearDown.
     */
    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void payOpensTheDialogWithTheOrdersProductPriceAndRole() {
        DialogFragment pay = openPay(loggedInGame());
        // The product name the order request carries is the same text the dialog shows in its
        // hint.
        assertEquals("60元宝", server.lastRequest("get_oi").get("prdtN"));
        assertEquals("【一区】", text(pay, "xinxin_tv_service_name"));
        assertEquals("示例角色", text(pay, "xinxin_tv_game_name"));
        assertEquals("60元宝", text(pay, "xinxin_tv_game_hint"));
        assertEquals("金额：6.0元", text(pay, "xinxin_tv_price"));
    }

    @Test
    public void webPayOpensTheStandInsPageThenQueriesAndEndsUnpaid() {
        ExampleGameActivity game = loggedInGame();
        // With this package installed the same row starts a web page for a result; without it, as
        // in the QR test, the dialog shows a code instead.
        install(game, "com.tencent.mm");
        DialogFragment pay = openPay(game);
        click(pay, "xinxin_ll_wxpay");
        ShadowActivity.IntentForResult started = startedForResult(game);
        assertEquals(123, started.requestCode);
        Activity page = Robolectric.buildActivity(XxWebReActivity.class, started.intent).setup().get();
        // The page URL must end with the order id sent in the logged w_htm request.
        String oi = server.lastRequest("w_htm").get("oi");
        assertEquals("https://image.sdk-primary.example/pay/w_htm.html?oi=" + oi,
                shadowOf((WebView) page.findViewById(id("xinxin_web_recharge"))).getLastLoadedUrl());
        // A cancelled result makes the SDK query the order with the same id and report 11.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        Sdk.idleUntil(() -> Sdk.text(game).contains("支付结果: 11"));
        assertEquals(oi, server.lastRequest("Payquery").get("oi"));
    }

    @Test
    public void qrPayShowsTheCodeAndPollsUntilItEndsUnpaid() {
        ExampleGameActivity game = loggedInGame();
        DialogFragment pay = openPay(game);
        click(pay, "xinxin_ll_wxpay");
        ImageView qr = (ImageView) pay.getView().findViewById(id("iv_qr"));
        Sdk.idleUntil(() -> qr.getVisibility() == View.VISIBLE && server.lastRequest("Payquery") != null);
        assertEquals("使用微信扫一扫，快速支付", text(pay, "tv_qr_pay_text"));
        // While the code is shown the list of payment routes is hidden.
        assertEquals(View.GONE, pay.getView().findViewById(id("ll_sel_pay")).getVisibility());
        // Advancing the main looper by 121 seconds runs the delayed work queued on it, after which
        // the unpaid result 11 is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Sdk.idleUntil(() -> Sdk.text(game).contains("支付结果: 11"));
    }

    @Test
    public void alipayRunsThroughItsStandInAndEndsUnpaidWithTheFailTips() {
        ExampleGameActivity game = loggedInGame();
        install(game, "com.eg.android.AlipayGphone");
        // The switch value picks which request the row sends; the order id in alipay_aop must
        // match the later query.
        server.setAliSwitch("alipay_aop");
        click(openPay(game), "xinxin_ll_zfbpay");
        DialogFragment failTips = shown(game, "PayFailTipsDialog");
        assertTrue(Sdk.text(game).contains("支付结果: 11"));
        assertEquals(server.lastRequest("alipay_aop").get("oi"), server.lastRequest("Payquery").get("oi"));
        click(failTips, "tv_ok");
        Sdk.idleUntil(() -> server.lastRequest("payCloseLog.php") != null);
        // Confirming the fail tips logs a close with type 6, while closing the dialog itself logs
        // type 2.
        assertEquals("6", server.lastRequest("payCloseLog.php").get("close_type_id"));
    }

    @Test
    public void unionPayRunsThroughItsStandInAndEndsCancelled() {
        ExampleGameActivity game = loggedInGame();
        click(openPay(game), "xinxin_ll_yhkpay");
        ShadowActivity.IntentForResult started = startedForResult(game);
        assertTrue(server.lastRequest("unionpay").get("ext").startsWith("XX"));
        // The plugin activity is built from the captured intent and its own result code and intent
        // are relayed back, giving 33.
        Activity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        shadowOf(game).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        Sdk.idleUntil(() -> Sdk.text(game).contains("支付结果: 33"));
    }

    @Test
    public void aPayResultWithoutExtrasEndsCancelled() {
        ExampleGameActivity game = loggedInGame();
        click(openPay(game), "xinxin_ll_yhkpay");
        ShadowActivity.IntentForResult started = startedForResult(game);
        // An empty Intent with no extras must still end as 33.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        Sdk.idleUntil(() -> Sdk.text(game).contains("支付结果: 33"));
    }

    @Test
    public void closingTheDialogAsksTheReasonAndEndsCancelled() {
        ExampleGameActivity game = loggedInGame();
        click(openPay(game), "xinxin_iv_close_dia");
        click(shown(game, "PayTipsDialog"), "tv_place_order");
        Sdk.idleUntil(() -> Sdk.text(game).contains("支付结果: 33") && server.lastRequest("payCloseLog.php") != null);
        assertEquals("2", server.lastRequest("payCloseLog.php").get("close_type_id"));
    }

    @Test
    public void aPriceOver10000IsRefused() {
        ExampleGameActivity game = loggedInGame();
        // Direct sdkPay calls skip Sdk.click, so the click guards are waited out first, as click
        // does before every tap.
        Sdk.waitOutClickGuards();
        // 10001 is above the 10000 limit, so the SDK shows a toast and opens no dialog.
        XxConnectSDK.getInstance().sdkPay(game, params(10001));
        Sdk.idleUntil(() -> "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(game.getFragmentManager().findFragmentByTag("xxPayDialog"));
    }

    @Test
    public void payWhileLoggedOutIsRefused() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "注销");
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8"));
        Sdk.click(game, "支付6元");
        // The toast is checked at once, and no order request may have been sent.
        assertEquals("用户未登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("get_oi"));
    }

    @Test
    public void anOrderTheServerRefusesEndsIn39() {
        ExampleGameActivity game = loggedInGame();
        Sdk.waitOutClickGuards();
        // The server refuses an order priced 0, which reports 39 and opens no dialog.
        XxConnectSDK.getInstance().sdkPay(game, params(0));
        Sdk.idleUntil(() -> Sdk.text(game).contains("支付结果: 39"));
        assertNull(game.getFragmentManager().findFragmentByTag("xxPayDialog"));
    }

    @Test
    public void antiAddictionShowsItsDialogInsteadOfPaying() {
        ExampleGameActivity game = loggedInGame();
        // Set after login so only the pay request meets the switch.
        server.setAntiAddiction(true);
        Sdk.click(game, "支付6元");
        shown(game, "showPreventIndulgenceTipsDialog");
        assertNull(game.getFragmentManager().findFragmentByTag("xxPayDialog"));
    }

    @Test
    public void aPayDialogWhoseArgumentsLackThePayParamsStillOpens() {
        ExampleGameActivity game = loggedInGame();
        PayDialog pay = new PayDialog();
        Bundle arguments = new Bundle();
        arguments.putString("payPlatform", "1");
        pay.setArguments(arguments);
        pay.show(game.getFragmentManager(), "xxPayDialog");
        // With only payPlatform in the arguments the dialog still opens and leaves the role name
        // empty.
        assertEquals("", text(shown(game, "xxPayDialog"), "xinxin_tv_game_name"));
    }

    // ------------------------------------------------------------------ helpers

    private static int id(String name) {
        return XxUtils.addRInfo("id", name);
    }

    private static ExampleGameActivity loggedInGame() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = shown(game, "logindialog");
        // The login dialog may open on another view; the account switch is tapped when present.
        View toAccount = login.getView().findViewById(id("xinxin_account_login"));
        if (toAccount != null) {
            toAccount.performClick();
        }
        ((EditText) login.getView().findViewById(id("xinxin_account_login_account"))).setText("test001");
        ((EditText) login.getView().findViewById(id("xinxin_account_login_password"))).setText("abc123");
        click(login, "xinxin_btn_login_account");
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功"));
        return game;
    }

    private static DialogFragment openPay(ExampleGameActivity game) {
        Sdk.click(game, "支付6元");
        return shown(game, "xxPayDialog");
    }

    private static DialogFragment shown(Activity activity, String tag) {
        // Polls until the fragment has both a dialog and a view, then looks it up again.
        Sdk.idleUntil(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
            return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && f.getView() != null;
        });
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment f, String viewId) {
        Sdk.waitOutClickGuards();
        f.getView().findViewById(id(viewId)).performClick();
    }

    private static String text(DialogFragment f, String viewId) {
        return ((TextView) f.getView().findViewById(id(viewId))).getText().toString();
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity game) {
        // Peeking leaves the intent queued until get removes it.
        Sdk.idleUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        return shadowOf(game).getNextStartedActivityForResult();
    }

    private static void install(Activity game, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the package makes the package manager report it as installed.
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    /**
     * Every field but the price is fixed, so tests vary only the amount.
     */
    private static XXPayParams params(float price) {
        XXPayParams params = new XXPayParams();
        params.setProductId("gold");
        params.setProductName("元宝");
        params.setProductDesc("元宝");
        params.setPrice(price);
        params.setBuyNum(1);
        params.setServerId("1");
        params.setServerName("一区");
        params.setRoleId("10001");
        params.setRoleName("示例角色");
        params.setRoleLevel("10");
        params.setVip("0");
        params.setExtension("ext");
        return params;
    }
}
