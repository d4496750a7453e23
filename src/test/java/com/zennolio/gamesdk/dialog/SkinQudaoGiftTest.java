/*
 * Drives the gift centre of login skin 1 end to end through the Sdk test helpers. One test opens
 * the centre from the float menu, opens a gift's detail dialog and claims it there, and checks
 * that the my-codes tab copies that same code to the clipboard. The other detaches and reattaches
 * the my-codes child fragment, then checks that its tab still shows it. Both tests share the
 * login-and-open steps in loggedInWithTheGiftCentreOpen, and each stops its own PlatformServer
 * afterwards.
 */
package com.zennolio.gamesdk.dialog;

import static com.zennolio.testing.Sdk.click;
import static com.zennolio.testing.Sdk.dialog;
import static com.zennolio.testing.Sdk.find;
import static com.zennolio.testing.Sdk.menuItem;
import static com.zennolio.testing.Sdk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.widget.ListView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.shadows.ShadowToast;

/** Skin "1" (XINXIN_LOGO 1): the gift centre with the _qudao detail dialog and my-codes list. */
@RunWith(FreshSdkRunner.class)
public class SkinQudaoGiftTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server,
     * and tearDown stops it.
     */
    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void giftDetailClaimsAndMyCodesCopiesTheCode() {
        ExampleGameActivity game = loggedInWithTheGiftCentreOpen();
        DialogFragment gifts = dialog(game, "xxGiftBagDialog");
        assertTrue(gifts instanceof GiftBagDialog_qudao);
        // Waits until a claim button has been found in the dialog, so the gift rows are bound and
        // getChildAt(0) below has a row to click.
        Sdk.idleUntil(() -> find(gifts, "xinxin_btn_getgift") != null);
        ListView list = (ListView) find(gifts, "xinxin_lv_gift_bag");
        // Simulates a tap on the first row, at position 0 with id 0, which opens that gift's
        // detail dialog.
        list.performItemClick(list.getChildAt(0), 0, 0);
        DialogFragment detail = dialog(game, "xxGiftContentDialog");
        assertTrue(detail instanceof GiftContentDialog_qudao);
        // In this skin the detail dialog's copy button claims the gift and opens the code dialog.
        click(detail, "xinxin_getgiftcode_copy");
        DialogFragment code = dialog(game, "xxGetGiftCodeDialog");
        String giftCode = text(code, "xinxin_tv_giftcode");
        // Codes issued by the PlatformServer begin with "GIFT", so this checks that a real code
        // came back rather than an empty label.
        assertTrue(giftCode.startsWith("GIFT"));
        // The code is kept in giftCode so that the clipboard can be compared with it after the
        // my-codes tab copies it.
        code.dismiss();

        click(gifts, "xinxin_rb_select_case_number");
        // The my-codes list loads its rows after the tab switch, so the copy view is waited for
        // before it is clicked.
        Sdk.idleUntil(() -> find(gifts, "tv_get_dhm") != null);
        click(gifts, "tv_get_dhm");
        // This skin's toast ends in a full-width "！", while skin 2's ends in an ASCII "!", so each
        // skin's test compares its own exact string.
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        // The clipboard matches the code claimed earlier, which shows that the my-codes list holds
        // that claim.
        assertEquals(giftCode, Sdk.clipboard(game));
    }

    @Test
    public void myCodesTabWorksAfterItsViewIsRebuilt() {
        ExampleGameActivity game = loggedInWithTheGiftCentreOpen();
        DialogFragment gifts = dialog(game, "xxGiftBagDialog");
        FragmentManager tabs = gifts.getChildFragmentManager();
        Fragment mine = tabs.findFragmentByTag("xxNumberCaseFrgment");
        // commitNow applies each transaction at once. Detaching destroys the fragment's view, and
        // attaching creates a new one before the tab is clicked.
        tabs.beginTransaction().detach(mine).commitNow();
        tabs.beginTransaction().attach(mine).commitNow();
        click(gifts, "xinxin_rb_select_case_number");
        // isVisible is true only when the fragment is added, not hidden, and its view is attached
        // and visible.
        assertTrue(mine.isVisible());
    }

    /** Logs in on skin "1" and opens the gift centre from the float menu. */
    private static ExampleGameActivity loggedInWithTheGiftCentreOpen() {
        // The skin is chosen from this metadata, so it has to be set before startGame.
        Sdk.setMetaData("XINXIN_LOGO", 1);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = dialog(game, "logindialog");
        click(login, "iv_register");
        Sdk.logIn(game, login);

        Sdk.tapFloatButton(game);
        // "gif" is the item's id as written; clicking it opens the dialog tagged xxGiftBagDialog.
        menuItem(game, "xinxin_rbtn_float_gif_left").performClick();
        return game;
    }
}
