/*
 * Runs the example game with XINXIN_CHANNELID 100 and checks what reaches the PlatformServer and
 * the game's screen for init, login, pay, logout, exit and role reporting. Before each test, setUp
 * sets the channel meta-data and then starts a fresh game; after each test, tearDown stops the
 * server. Most tests log in first through the login helper, which waits for 登录成功 on screen. The
 * exit test adds its own SDK listener, which throws to unwind the callback stack before the
 * process would end.
 */
package com.game.channel.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKListener;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The example game on a non-Xinxin channel (100): each job goes XxConnectSDK → XinxinUser/XinxinPay → Tsdk → channel SDK. */
@RunWith(FreshSdkRunner.class)
public class TsdkChannelTest {

    private final PlatformServer server = Sdk.server();
    private ExampleGameActivity game;

    @Before
    public void setUp() {
        // This must come before Sdk.startGame so the game that starts is already on channel 100.
        Sdk.setMetaData("XINXIN_CHANNELID", 100);
        game = Sdk.startGame();
    }

    @After
    public void tearDown() {
        // Stops the server that this instance got from Sdk.server(), so no server outlives its
        // test.
        server.stop();
    }

    @Test
    public void initGoesThroughTsdk() {
        // setUp saw onInitResult(1); lyZt.php answers platform "0" here, so only Tsdk's initSucc gives it
        assertEquals("100", server.lastRequest("login").get("platform"));
        // false confirms that the channel path, not the Xinxin one, was chosen at init.
        assertFalse(XxConnectSDK.getInstance().isXinxin());
    }

    @Test
    public void loginHandsTheChannelTokenToExtLogin() {
        login();
        // The page text is passed as the assertion message so a failure shows what was on screen.
        // The name joins channel 100 with the channel user id 900001.
        assertTrue(Sdk.text(game), Sdk.text(game).contains("username=ch100_900001"));
        // The token from the channel SDK is carried in extLogin's extension parameter.
        assertTrue(server.lastRequest("extLogin").get("extension").contains("gr-stub-token-900001"));
    }

    @Test
    public void channelLoginMarksTheAdapterLoggedIn() {
        login();
        assertTrue(Tsdk.getInstance().isLogined());
    }

    @Test
    public void extLoginRefusedReachesTheToast() {
        // replyOnce changes only the next extLogin answer. The toast is built from it as "code=" +
        // ret + ";" + msg, here "code=-1;渠道登录校验失败".
        server.replyOnce("extLogin", "{\"ret\":-1,\"error\":0,\"msg\":\"渠道登录校验失败\"}");
        Sdk.click(game, "登录");
        Sdk.idleUntil(() -> "code=-1;渠道登录校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Sdk.text(game).contains("登录成功"));
    }

    @Test
    public void payGetsAnOrderAndTheChannelAnswersUnpaid() {
        login();
        Sdk.click(game, "支付6元");
        // 11 is the same failure code that PayResultEvent uses for an unpaid result.
        Sdk.idleUntil(() -> Sdk.text(game).contains("支付结果: 11"));
        // An order is still fetched first (get_oi), and the pay request carries platform 100.
        assertNotNull(server.lastRequest("get_oi"));
        assertEquals("100", server.lastRequest("pay").get("platform"));
    }

    @Test
    public void logout() {
        login();
        Sdk.click(game, "注销");
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8"));
        // After the logout result 8, XXSDK no longer holds a user.
        assertNull(XXSDK.getInstance().getUser());
    }

    @Test
    public void exitReachesOnExitResultBeforeTheProcessEnds() {
        // A listener added after the SDK's own one runs right after onExitResult: it stops the
        // channel's exit callback there, before Tsdk's System.exit(0).
        XXSDK.getInstance().setSDKListener(new XXSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                // 34 is the code this listener treats as the exit result that comes just before
                // the channel's exit step.
                if (code == 34) {
                    throw new StopBeforeExit();
                }
            }

            @Override
            public void onAuthResult(XxUser user) {
            }
        });
        Sdk.click(game, "退出");
        try {
            // The condition is never true, so only the StopBeforeExit thrown on code 34 ends this
            // wait within the catch.
            Sdk.idleUntil(() -> false, 5000);
        } catch (StopBeforeExit expected) {
            // the channel's onExit stopped right after the callbacks
        }
        // The exit result on screen shows that the game's onExitResult ran before the stop.
        assertTrue(Sdk.text(game).contains("退出结果: true"));
    }

    @Test
    public void submitExtraDataForwardsOnlyTypesOneToFive() {
        // Clicking the game's button forwards one submission, so the count becomes 1.
        Sdk.click(game, "上报角色");
        assertEquals(1, forwarded());
        XXUserExtraData other = new XXUserExtraData();
        other.setDataType(6);
        // A data type of 6 is outside 1 to 5, so Tsdk forwards nothing and the count stays at 1.
        Tsdk.getInstance().submitExtraData(other);
        assertEquals(1, forwarded());
    }

    private void login() {
        Sdk.click(game, "登录");
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功"));
    }

    private static long forwarded() {
        // Counts the "submit extend data" lines logged under the GrAPI-stub tag, one line per
        // submission that reached the channel SDK.
        return ShadowLog.getLogsForTag("GrAPI-stub").stream().filter(l -> l.msg.equals("submit extend data")).count();
    }

    /**
     * Extends Error, not Exception, so any catch (Exception e) between the callback and this test
     * lets it pass.
     */
    private static class StopBeforeExit extends Error {
    }
}
