/*
 * Checks the deeplink float that a launch intent starts, and the reports sent to the
 * PlatformServer: activation at init, error logs, a payment point after a failed Alipay order, and
 * a login report after auto-login. Each test builds its setup first, such as intents, crash files,
 * meta-data, one-off server replies or an installed package, and then starts the game. It then
 * idles until the expected request or text appears. The login helper reaches the account view
 * whichever view the login dialog opens on.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.BusReporter;
import com.zennolio.sdk.XXSplashActivity;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/** The deeplink float started from the launcher's intent, and the reports that reach the stand-in. */
@RunWith(FreshSdkRunner.class)
public class DeeplinkAndReportsTest {

    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deeplinkWithOs1Type1ShowsTheFloat() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xxgame://open?os=1&type=1"));
        // The splash activity receives the link before the game starts, as a launcher intent would
        // deliver it.
        Robolectric.buildActivity(XXSplashActivity.class, link).setup();
        ExampleGameActivity game = Sdk.startGame();
        int button = XxUtils.addRInfo("id", "xinxin_deeplink_IB");
        // The float button is not there straight after start.
        assertNull(game.getWindow().getDecorView().findViewById(button));

        // Moving the main looper's clock forward one second brings the button in, so the float is
        // shown after a delay of at most a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(game.getWindow().getDecorView().findViewById(button));
    }

    @Test
    public void activationReachesTheStandInAtInit() {
        Sdk.startGame();
        Sdk.idleUntil(() -> server.lastRequest("/face/tj.php") != null);
        Map<String, String> activation = server.lastRequest("/face/tj.php");
        // Activation is sent as a GET with appid 1001 and mtype 67.
        assertEquals("GET", activation.get("_method"));
        assertEquals("1001", activation.get("appid"));
        assertEquals("67", activation.get("mtype"));
    }

    @Test
    public void errorLogsReachTheStandIn() throws Exception {
        // a crash log left by an earlier run is uploaded at init, then deleted
        File crash = new File(RuntimeEnvironment.getApplication().getFilesDir(), "xinxin_crash.log");
        try (FileOutputStream out = new FileOutputStream(crash)) {
            out.write("java.lang.RuntimeException: boom".getBytes("utf-8"));
        }
        // a non-Xinxin channel whose login-type request fails sends an error log
        Sdk.setMetaData("XINXIN_CHANNELID", 100);
        // ret 0 makes the channel's login-type request fail, which produces the second error log.
        server.replyOnce("login", "{\"ret\":0,\"msg\":\"busy\"}");
        Sdk.startGame();

        // Waits for exactly two error-log posts: the crash upload and the failure log.
        Sdk.idleUntil(() -> server.received().stream().filter(r -> r.get("_path").endsWith("/mpsw/sdkErrorLog.php")).count() == 2);
        Map<String, String> upload = null;
        Map<String, String> log = null;
        for (Map<String, String> r : server.received()) {
            if (r.get("_path").endsWith("/mpsw/sdkErrorLog.php")) {
                // type "3" marks the crash upload; the other post is the login-type failure. If
                // more posts matched, the last one of each kind would win.
                if ("3".equals(r.get("type"))) {
                    upload = r;
                } else {
                    log = r;
                }
            }
        }
        assertTrue(upload.get("msg").contains("boom"));
        assertTrue(log.get("log").startsWith("getlogin type fail"));
        // The crash file is deleted only after the upload, so this is waited for rather than
        // checked at once.
        Sdk.idleUntil(() -> !crash.exists());
    }

    @Test
    public void failedAlipayOrderSendsAPoint() {
        // Turns on the "alipay_aop" route and makes its next answer fail.
        server.setAliSwitch("alipay_aop");
        server.replyOnce("alipay_aop", "{\"ret\":0,\"msg\":\"busy\"}");
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers a package with this name in the shadow package manager, so the app shows as
        // installed to any check for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        ExampleGameActivity game = login();

        Sdk.click(game, "支付6元");
        Sdk.idleUntil(() -> game.getFragmentManager().findFragmentByTag("xxPayDialog") != null);
        View pay = ((DialogFragment) game.getFragmentManager().findFragmentByTag("xxPayDialog")).getDialog().getWindow().getDecorView();
        Sdk.waitOutClickGuards();
        pay.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay")).performClick();

        Sdk.idleUntil(() -> server.lastRequest("/mpsw/tou_tiao_activation.php") != null);
        Map<String, String> point = server.lastRequest("/mpsw/tou_tiao_activation.php");
        assertEquals("alipay_aop_error", point.get("type"));
        // The point carries the type alipay_aop_error and a non-empty order id, even though the
        // order failed.
        assertFalse(point.get("orderid").isEmpty());
    }

    @Test
    public void autoLoginThatIsNotTheFirstEntersTheGameAndReportsTheLogin() {
        ExampleGameActivity game = Sdk.startGame();
        ControlCenter.getInstance().autoLogin(game, "test001", "abc123", "", false);
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功"));
        // The report records uid 10001 and name test001, in the form that BusReporter writes.
        assertTrue(BusReporter.REPORTS.contains("LogReportSDK.onLoginReport[10001, test001]"));
    }

    private static ExampleGameActivity login() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        Sdk.idleUntil(() -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
        View v = ((DialogFragment) game.getFragmentManager().findFragmentByTag("logindialog")).getDialog().getWindow().getDecorView();
        View toAccount = v.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));
        // The switch to account login exists only when the dialog opens on another view; null
        // means the account view is already showing.
        if (toAccount != null) {
            toAccount.performClick();
            Sdk.idleUntil(() -> v.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account")) != null);
        }
        ((EditText) v.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"))).setText("test001");
        ((EditText) v.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"))).setText("abc123");
        v.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account")).performClick();
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功"));
        return game;
    }
}
