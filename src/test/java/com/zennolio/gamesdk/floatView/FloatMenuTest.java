/*
 * Drives the float button that shows after login, and the popup menu it opens. The tests simulate
 * touch drags on the button and check how its window snaps to the right screen edge and where a
 * second drag starts. They also check which menu side opens, the rows of the account centre, and
 * that logging out hides the float button. The public static helpers, covering id lookup, dialog
 * wait, login, menu and account centre, are also used by AccountCentreTest. Each helper waits
 * through Sdk.idleUntil before returning, and the touch helper recycles every event it dispatches.
 */
package com.zennolio.gamesdk.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.BusReporter;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(FreshSdkRunner.class)
public class FloatMenuTest {

    /**
     * A new server per test instance, stopped in tearDown.
     */
    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void floatButtonShowsAfterLoginAndOpensItsMenu() {
        loggedIn("test001", "abc123");
        // The login init request sent after login carries the account name as "uname".
        assertEquals("test001", server.lastRequest("loginInitConfig").get("uname"));
        PopupWindow menu = openMenu();
        // The button starts on the left half, so its left-side menu opens.
        assertTrue(menu instanceof MenuLeft);
        // Compares the exact text that BusReporter recorded for the interval report once the menu
        // opened.
        assertTrue(BusReporter.REPORTS.contains("BusReporter.onIntervalReport[160, []]"));
        View account = menu.getContentView().findViewById(id("xinxin_rbtn_float_account_left"));
        assertEquals(View.VISIBLE, account.getVisibility());
    }

    @Test
    public void floatButtonDragsSnapsToTheRightEdgeAndOpensItsMenuThere() {
        loggedIn("test001", "abc123");
        dragToTheRightEdge();
        View content = FloatView.getInstance().getContentView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
        // After the drag the button snaps so that its right side meets the screen edge: x = screen
        // width − button width.
        assertEquals((int) XxUtils.getScreenWidth(RuntimeEnvironment.getApplication()) - content.getWidth(), lp.x);
        // 195 is the drag's vertical travel, 200 − 5. The snap moves x only.
        assertEquals(195, lp.y);
        // On the right edge the button opens the right-side menu.
        assertTrue(openMenu() instanceof MenuRight);
    }

    @Test
    public void aSecondDragFromTheRightEdgeStartsWhereTheButtonRests() {
        loggedIn("test001", "abc123");
        View button = dragToTheRightEdge();
        View content = FloatView.getInstance().getContentView();
        // rest is the snapped x from the first drag.
        int rest = (int) XxUtils.getScreenWidth(RuntimeEnvironment.getApplication()) - content.getWidth();
        touch(button, MotionEvent.ACTION_DOWN, 300, 200);
        touch(button, MotionEvent.ACTION_MOVE, 280, 200);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
        // Moving from 300 to 280 is a −20 delta, so x = rest − 20. This proves the new drag is
        // measured from where the button rests, not from where the first drag ended.
        assertEquals(rest - 20, lp.x);
    }

    @Test
    public void accountCentreShowsTheUsersRows() {
        ExampleGameActivity game = loggedIn("test002", "abc456");
        View centre = openAccountCentre(game);
        // For test002 the phone-binding row is hidden and the registration row shows.
        assertEquals(View.GONE, centre.findViewById(id("xinxin_tv_binding_phone")).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(id("xinxin_tv_registration")).getVisibility());
    }

    @Test
    public void logoutFromTheAccountCentreReportsEightAndTheFloatButtonGoes() {
        ExampleGameActivity game = loggedIn("test001", "abc123");
        View centre = openAccountCentre(game);
        centre.findViewById(id("xinxin_tv_unsubscribe")).performClick();
        // The example game writes "注销结果: 8" after logout.
        Sdk.idleUntil(() -> Sdk.text(game).contains("注销结果: 8"));
        // Logout hides the float button.
        assertFalse(FloatView.getInstance().isShowing());
    }

    // ---------------------------------------------------------------- steps shared with AccountCentreTest

    public static int id(String name) {
        // Resolves a resource id of type "id" by its name through XxUtils.addRInfo.
        return XxUtils.addRInfo("id", name);
    }

    /** The window of the dialog fragment added under this tag, once it shows. */
    public static View dialog(Activity activity, String tag) {
        // Waits until the fragment exists and its Dialog is showing, because the fragment is added
        // before its Dialog is created and shown.
        Sdk.idleUntil(() -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        // Returns the dialog window's decor view rather than the fragment, so callers use
        // findViewById on it.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Logs in through the login dialog's account view, from the game's 登录 button. */
    public static void login(ExampleGameActivity game, String uname, String pwd) {
        Sdk.click(game, "登录");
        View root = dialog(game, "logindialog");
        // If the account login button is not on screen, the dialog is showing another view first,
        // so its account-login tab is clicked.
        if (root.findViewById(id("xinxin_btn_login_account")) == null) {
            root.findViewById(id("xinxin_account_login")).performClick();
        }
        ((EditText) root.findViewById(id("xinxin_account_login_account"))).setText(uname);
        ((EditText) root.findViewById(id("xinxin_account_login_password"))).setText(pwd);
        root.findViewById(id("xinxin_btn_login_account")).performClick();
    }

    /** Starts the game and logs in; returns once the float button shows. */
    public static ExampleGameActivity loggedIn(String uname, String pwd) {
        ExampleGameActivity game = Sdk.startGame();
        login(game, uname, pwd);
        // Both conditions are needed: the success text shows before the float button does.
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功") && FloatView.getInstance().isShowing());
        return game;
    }

    /** Taps the float button; returns the menu it opened. */
    public static PopupWindow openMenu() {
        // Clicks the button's inner view, mFloatView, which is the view that opens the menu.
        FloatView.getInstance().mFloatView.performClick();
        Sdk.idleUntil(() -> true);
        // The application shadow reports the most recently shown popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // FloatView is itself a PopupWindow, so the latest popup must be a different one that is
        // showing.
        assertTrue(menu != FloatView.getInstance() && menu.isShowing());
        return menu;
    }

    /** Opens the account centre from the float menu. */
    public static View openAccountCentre(Activity game) {
        PopupWindow menu = openMenu();
        // The account item's id depends on which side's menu opened.
        menu.getContentView().findViewById(id(menu instanceof MenuLeft ? "xinxin_rbtn_float_account_left" : "xinxin_rbtn_float_account_right")).performClick();
        return dialog(game, "xxUserCenterDialog");
    }

    /** Drags the float button from the left to the right half, where it snaps to the edge; returns the button. */
    private static View dragToTheRightEdge() {
        View button = FloatView.getInstance().mFloatView;
        // Down at (5, 5) and move to (300, 200) carry the button into the right half. The up event
        // lets it snap.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_MOVE, 300, 200);
        touch(button, MotionEvent.ACTION_UP, 300, 200);
        return button;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        // Returns the event to the MotionEvent pool once it has been dispatched.
        e.recycle();
        Sdk.idleUntil(() -> true);
    }
}
