/*
 * Checks SDK init against the PlatformServer: the update, news and log requests; moving past an
 * unreachable domain; stopping when every domain, including the saved one, fails; and a channel
 * login asked for before the channel's init has answered. It also covers getUserInfo after an
 * account login, and the order in which XXSDK calls Application proxies named in meta-data. The
 * domain tests change the live list returned by BaseService.getDOMAINS() before the game starts.
 * One test drives the main looper by hand so it can act at a chosen point in init.
 */
package com.zennolio.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.a.b.c.b.RecordingProxy;
import com.zennolio.example.ExampleGameActivity;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(FreshSdkRunner.class)
public class SdkInitTest {

    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initReachesOnInitResultOneThroughTheStandIn() {
        Sdk.startGame();
        // Checked without waiting, so the update request has already been sent by the time
        // startGame returns.
        assertNotNull(server.lastRequest("update"));
        // news and /mpsw/log.php come later, so the test idles until both have been received.
        Sdk.idleUntil(() -> server.lastRequest("news") != null && server.lastRequest("/mpsw/log.php") != null);
        assertFalse(server.lastRequest("/mpsw/log.php").get("des").isEmpty());
    }

    @Test
    public void initWalksTheDomainListWhenTheFirstDomainIsUnreachable() {
        // getDOMAINS() returns the list the service reads, so inserting at index 0 makes init try
        // the unreachable host first.
        List<String> domains = BaseService.getInstance().getDOMAINS();
        domains.add(0, "sdk-unreachable.example");
        Sdk.startGame();
        // Removed right after start, which restores the list to its order before this test.
        domains.remove(0);
        // The update went to face.sdk-primary.example, the host built from the next entry in the
        // list.
        assertEquals("face.sdk-primary.example", server.lastRequest("update").get("_host"));
    }

    @Test
    public void initEndsWhenEveryDomainAndTheSavedOneFail() {
        // The saved DOMAIN_LIST in SharedPreferences also points at the unreachable host, so the
        // saved fallback fails too.
        SPUtils.putList(RuntimeEnvironment.getApplication(), "DOMAIN_LIST", Arrays.asList("sdk-unreachable.example"));
        List<String> domains = BaseService.getInstance().getDOMAINS();
        // Overwrites the first two entries in place; the list must have at least two of them.
        domains.set(0, "sdk-unreachable.example");
        domains.set(1, "sdk-unreachable.example");
        Sdk.startGame();
        // Not one update request reached the server, because init ended before sending any.
        assertNull(server.lastRequest("update"));
    }

    @Test
    public void channelLoginRequestedBeforeTheChannelInitAnswersHappensAfterIt() throws InterruptedException {
        Sdk.setMetaData("XINXIN_CHANNELID", 100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // create() only, not setup(), so the later steps run exactly as far as the manual loop
        // below takes them.
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).create().get();
        runUntilTheChannelInitIsCalled();
        // login is asked for while the channel's init answer is still queued; the wait below
        // passes only if the login runs after that answer.
        XinxinUser.getInstance().login();
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功"));
    }

    /** Runs the main looper's tasks one at a time until the SDK has called the channel's init, whose answer stays queued. */
    private static void runUntilTheChannelInitIsCalled() throws InterruptedException {
        // The deadline is ten seconds of wall time. Past it, the loop fails instead of spinning.
        long end = System.currentTimeMillis() + 10000;
        while (XXSDK.getInstance().getContext() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // When the looper is idle, sleeping 20 ms gives background threads time to post.
            // Otherwise exactly one task runs, so the loop stops as soon as the context is set and
            // leaves later tasks queued.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    @Test
    public void getUserInfoAnswersFromTheStandIn() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        // The fragment and its Dialog appear at different times, so both are waited for before the
        // decor view is read.
        Sdk.idleUntil(() -> game.getFragmentManager().findFragmentByTag("logindialog") != null
                && ((DialogFragment) game.getFragmentManager().findFragmentByTag("logindialog")).getDialog() != null);
        View login = ((DialogFragment) game.getFragmentManager().findFragmentByTag("logindialog")).getDialog().getWindow().getDecorView();
        // Switches the login dialog to its account view, then waits for that view's login button
        // to exist.
        Sdk.idleUntil(() -> login.findViewById(XxUtils.addRInfo("id", "xinxin_account_login")) != null);
        login.findViewById(XxUtils.addRInfo("id", "xinxin_account_login")).performClick();
        Sdk.idleUntil(() -> login.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account")) != null);
        ((EditText) login.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"))).setText("test001");
        ((EditText) login.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"))).setText("abc123");
        login.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account")).performClick();
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功"));

        Sdk.click(game, "用户信息");
        Sdk.idleUntil(() -> Sdk.text(game).contains("用户信息: {"));
        // The exact JSON prefix pins uid 10001, fcm "0", adult 0 and bindPhone "0" for test001.
        assertTrue(Sdk.text(game).contains("用户信息: {\"uid\":\"10001\",\"uname\":\"test001\",\"fcm\":\"0\",\"adult\":0,\"bindPhone\":\"0\",\"ret\":1"));
        // The getLoginStatus request carries the user name as its session parameter.
        assertEquals("test001", server.lastRequest("getLoginStatus").get("session"));
    }

    @Test
    public void applicationProxiesNamedInMetaDataGetTheirCalls() {
        Application app = RuntimeEnvironment.getApplication();
        // The leading dot gives a relative class name, and the two trailing commas give empty
        // entries. Only "relative" calls are expected, so empty entries create no proxy.
        Sdk.setMetaData("XINXIN_APPLICATION_PROXY_NAME", ".RecordingProxy,,");
        Sdk.setMetaData("XX_Game_Application", GameApplication.class.getName());
        RecordingProxy.CALLS.clear();

        // The three stages are called in the order an Application would see them: attach, create,
        // configuration change.
        XXSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        XXSDK.getInstance().onAppCreate(app);
        XXSDK.getInstance().onAppConfigurationChanged(app, app.getResources().getConfiguration());

        // At each stage, the proxy from XINXIN_APPLICATION_PROXY_NAME is called before the game's
        // Application.
        assertEquals(Arrays.asList("relative:attach", "game:attach", "relative:create", "game:create",
                "relative:config", "game:config"), RecordingProxy.CALLS);
    }

    /** The game's Application named in XX_Game_Application. */
    public static class GameApplication extends RecordingProxy {
        /**
         * Overriding only the prefix lets CALLS tell this instance's entries apart from
         * RecordingProxy's.
         */
        @Override
        protected String name() {
            return "game";
        }
    }
}
