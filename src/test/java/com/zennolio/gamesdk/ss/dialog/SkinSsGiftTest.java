/*
 * Runs the skin 3 gift flow: account login through the ss login dialog, then the float button's
 * gift menu, claiming a gift and copying its code. Each step waits through Sdk helpers for the
 * next dialog by its fragment tag, so the calls must follow the order in which the screens appear.
 */
package com.zennolio.gamesdk.ss.dialog;

import static com.zennolio.testing.Sdk.click;
import static com.zennolio.testing.Sdk.dialog;
import static com.zennolio.testing.Sdk.find;
import static com.zennolio.testing.Sdk.menuItem;
import static com.zennolio.testing.Sdk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Skin "3" (XINXIN_LOGO 3): claiming a gift opens the ss code dialog. */
@RunWith(RobolectricTestRunner.class)
public class SkinSsGiftTest {

    /**
     * The server starts when the test instance is built, before the test method runs, and is
     * stopped in tearDown.
     */
    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void claimedGiftShowsTheSsCodeDialogWhichCopiesTheCode() {
        // Must be called before startGame builds the activity, or the game starts with the
        // previous logo value.
        Sdk.setMetaData("XINXIN_LOGO", 3);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = dialog(game, "logindialog");
        click(login, "ss_xinxin_ll_login");
        Sdk.logIn(game, login);

        Sdk.tapFloatButton(game);
        menuItem(game, "xinxin_rbtn_float_gif_left").performClick();
        DialogFragment gifts = dialog(game, "xxGiftBagDialog");
        // The claim button may not exist right after the dialog shows, so the test waits for it
        // instead of clicking at once.
        Sdk.idleUntil(() -> find(gifts, "xinxin_btn_getgift") != null);
        click(gifts, "xinxin_btn_getgift");
        DialogFragment code = dialog(game, "xxGetGiftCodeDialog");
        // Under skin 3 the xxGetGiftCodeDialog tag must hold the ss variant of the code dialog.
        assertTrue(code instanceof GetGiftCodeDialog_qudao_ss);
        String giftCode = text(code, "xinxin_tv_giftcode");
        assertTrue(giftCode.startsWith("GIFT"));
        click(code, "xinxin_getgiftcode_copy");
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        // The clipboard must hold exactly the code shown in the dialog, not just a copy toast.
        assertEquals(giftCode, Sdk.clipboard(game));
    }
}
