/*
 * Checks the skin 3 login dialog. Clicking each tab row (register, phone, account login) must set
 * the title, highlight only that tab's label and show that tab's own view. It also checks that the
 * phone view's link back to account login updates the highlight, and then logs in from the account
 * tab. assertTab compares the title text and each label's current text colour with white.
 */
package com.zennolio.gamesdk.ss.dialog;

import static com.zennolio.testing.Sdk.click;
import static com.zennolio.testing.Sdk.dialog;
import static com.zennolio.testing.Sdk.find;
import static com.zennolio.testing.Sdk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.graphics.Color;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Skin "3" (XINXIN_LOGO 3): the ss login dialog's three tabs. */
@RunWith(RobolectricTestRunner.class)
public class SkinSsTest {

    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsSwitchWithTheirHighlightAndAnAccountLoginRuns() {
        Sdk.setMetaData("XINXIN_LOGO", 3);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = dialog(game, "logindialog");
        // With XINXIN_LOGO 3 the logindialog tag must resolve to the ss variant of the login
        // dialog.
        assertTrue(login instanceof LoginDialog_qudao_ss);
        click(login, "ss_xinxin_ll_register");
        assertTab(login, "账号注册", "ss_xinxin_tv_register");
        // A control of the register view must be present once its tab is selected.
        assertNotNull(find(login, "xinxin_account_login_reg"));

        click(login, "ss_xinxin_ll_phone");
        assertTab(login, "手机登录", "ss_xinxin_tv_phone");
        assertNotNull(find(login, "xinxin_btn_login_phonenum"));

        // the phone view's own link to account login moves the highlight too
        click(login, "xinxin_account_alreadyhave");
        assertTab(login, "账号登录", "ss_xinxin_tv_login");

        // Going to register and back checks that the account tab's own row restores the highlight
        // as well, before the login runs from it.
        click(login, "ss_xinxin_ll_register");
        click(login, "ss_xinxin_ll_login");
        assertTab(login, "账号登录", "ss_xinxin_tv_login");
        Sdk.logIn(game, login);
    }

    /** The title shows {@code title} and only the tab label {@code tab} is highlighted (white). */
    private static void assertTab(DialogFragment login, String title, String tab) {
        assertEquals(title, text(login, "ss_xinxin_tv_title"));
        // All three labels are checked, not just the chosen one, so a tab that stays white after
        // it is left makes the test fail. Each label doubles as the assertion message.
        for (String label : new String[] {"ss_xinxin_tv_register", "ss_xinxin_tv_login", "ss_xinxin_tv_phone"}) {
            // The expected whiteness is label.equals(tab): true for the chosen tab and false for
            // the other two.
            assertEquals(label, label.equals(tab), ((TextView) find(login, label)).getCurrentTextColor() == Color.WHITE);
        }
    }
}
