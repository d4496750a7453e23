/*
 * Drives the example game through login and its floating menu under Robolectric, then checks the
 * gift-code, notice and customer-service screens against the stub PlatformServer each test gets
 * from Sdk.server(). Most tests start from loggedInGame, open a dialog through menuItem or by
 * showing it directly, and call shown or Sdk.idleUntil to wait until the fragment has both a
 * dialog and a view before touching it. Lists are read by building each adapter row through row
 * and flattening its TextViews with rowTexts. The last tests detach and reattach tab fragments or
 * recreate a host activity to check that the dialogs still work or restore their content.
 */
package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Gift codes, notices and customer service, reached from the example game after login. */
@RunWith(FreshSdkRunner.class)
public class GiftNoticeServiceTest {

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
    public void giftListShowsTheTwoGifts() {
        ExampleGameActivity game = loggedInGame();
        DialogFragment gifts = openGifts(game);
        ListView list = giftList(gifts);
        String rows = rowTexts(list);
        // The flattened row text is the failure message, so a failed check shows what the list
        // held; both gift names must appear among the two rows giftList waited for.
        assertTrue(rows, rows.contains("新手礼包") && rows.contains("每周礼包"));
        // Position 1 is the second row; row builds a new view for it, and the click goes through
        // the list's item listener with that position and id.
        list.performItemClick(row(list, 1), 1, 1);
        // The detail dialog lives in the gift dialog's child fragment manager, not the activity's.
        DialogFragment detail = shown(gifts.getChildFragmentManager(), "xxGiftContentDialog");
        assertEquals("每周礼包", ((TextView) detail.getDialog().findViewById(id("xinxin_tv_gift_name_detail"))).getText().toString());
    }

    @Test
    public void claimShowsTheCodeAndCopiesIt() {
        ExampleGameActivity game = loggedInGame();
        DialogFragment gifts = openGifts(game);
        claimFirstGift(giftList(gifts));
        // GiftBagFragment shows the code dialog in its own (the gift dialog's child) fragment manager.
        DialogFragment codeDialog = shown(gifts.getChildFragmentManager(), "xxGetGiftCodeDialog");
        View root = codeDialog.getDialog().getWindow().getDecorView();
        String code = ((TextView) root.findViewById(id("xinxin_tv_giftcode"))).getText().toString();
        // Only the prefix is fixed, so the code is read back from the view and the clipboard is
        // compared against that exact text.
        assertTrue(code, code.startsWith("GIFT101-"));
        root.findViewById(id("xinxin_getgiftcode_copy")).performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void secondClaimIsRefusedWithTheServersMessage() {
        ExampleGameActivity game = loggedInGame();
        ListView list = giftList(openGifts(game));
        // a quick double tap: the second claim leaves before the list shows the gift as claimed
        claimFirstGift(list);
        claimFirstGift(list);
        // The refusal arrives asynchronously as a toast, so the test waits until the latest toast
        // equals the server's message instead of checking at once.
        Sdk.idleUntil(() -> "您已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCodesListsTheClaimedGift() {
        ExampleGameActivity game = loggedInGame();
        DialogFragment gifts = openGifts(game);
        claimFirstGift(giftList(gifts));
        // Waiting for the code dialog makes sure the claim has finished before switching tabs, so
        // the list fetched afterwards can contain it.
        shown(gifts.getChildFragmentManager(), "xxGetGiftCodeDialog");
        // The radio button switches to the tab tagged xxNumberCaseFrgment, whose list is read
        // next.
        gifts.getDialog().findViewById(id("xinxin_rb_select_case_number")).performClick();
        ListView mine = (ListView) gifts.getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment").getView()
                .findViewById(id("xinxin_lv_number_case"));
        // Exactly one entry is expected: the gift claimed above.
        Sdk.idleUntil(() -> mine.getAdapter().getCount() == 1);
        String row = rowTexts(mine);
        assertTrue(row, row.contains("新手礼包") && row.contains("GIFT101-"));
    }

    @Test
    public void noticesListAndOpen() {
        ExampleGameActivity game = loggedInGame();
        // Nothing in the code opens NoticeDialog: it is shown as its own class.
        new NoticeDialog().show(game.getFragmentManager(), "xxNoticeDialog");
        DialogFragment notices = shown(game, "xxNoticeDialog");
        ListView list = (ListView) notices.getChildFragmentManager().findFragmentByTag("noticeListFragment").getView()
                .findViewById(id("listView"));
        // Waiting for two rows also means the notice fetch has finished.
        Sdk.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(rowTexts(list).contains("维护公告"));
        // Tapping the second notice starts XxCommonWebActivity with that notice's page in the url
        // extra.
        list.performItemClick(row(list, 1), 1, 1);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://image.sdk-primary.example/html/notice2.html", page.getStringExtra("url"));
        // The read report is sent after the tap and asynchronously, so the test waits until the
        // server has logged it; the id sent is 2, as in the page just opened.
        Sdk.idleUntil(() -> server.lastRequest("notice_read") != null);
        assertEquals("2", server.lastRequest("notice_read").get("notice_id"));
    }

    @Test
    public void announcementShowsBeforeLoginWhenTheServerSaysSo() {
        // Set before Sdk.startGame so the announcement is decided at startup, before any login;
        // the dialog is tagged by its URL.
        server.setAnnouncement(true);
        ExampleGameActivity game = Sdk.startGame();
        String url = "https://image.sdk-primary.example/html/announcement.html";
        DialogFragment notice = shown(game, url);
        assertTrue(notice instanceof NoticeBeforeLoginDialog);
        assertEquals(url, shadowOf((android.webkit.WebView) notice.getDialog().findViewById(id("xinxin_webview_notice"))).getLastLoadedUrl());
    }

    @Test
    public void customerServiceShowsTheContacts() {
        ExampleGameActivity game = loggedInGame();
        menuItem("xinxin_rbtn_float_service_left").performClick();
        DialogFragment service = shown(game, "xxContactCustomerServicesDialog");
        View root = service.getDialog().getWindow().getDecorView();
        // The test takes this view turning GONE as the sign that the dialog has finished loading
        // its contacts; after that each of the four contact rows must be visible.
        Sdk.idleUntil(() -> root.findViewById(id("xinxin_ll_contact_customer")).getVisibility() == View.GONE);
        for (String row : new String[]{"xinxin_tv_call_phone", "xinxin_tv_add_qq", "xinxin_tv_add_qq_group", "xinxin_tvcontact_online"}) {
            assertEquals(row, View.VISIBLE, root.findViewById(id(row)).getVisibility());
        }
        root.findViewById(id("xinxin_tv_call_phone")).performClick();
        // The phone row starts an activity whose data is a tel: URI.
        assertEquals("tel:020-00000000", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void officialSiteOpensTheWebPage() {
        ExampleGameActivity game = loggedInGame();
        menuItem("xinxin_rbtn_float_web_left").performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the test builds
        // XxCommonWebActivity from that intent; its WebView is the first child of the blank
        // container.
        Activity web = Robolectric.buildActivity(XxCommonWebActivity.class, intent).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) web.findViewById(id("xinxin_ll_blank_view"))).getChildAt(0);
        assertEquals("https://image.sdk-primary.example/html/official.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void giftTabsWorkAfterTheirViewsAreRebuilt() {
        ExampleGameActivity game = loggedInGame();
        DialogFragment gifts = openGifts(game);
        // giftList waits for the gift tab to load before its fragments are rebuilt.
        giftList(gifts);
        FragmentManager tabs = gifts.getChildFragmentManager();
        for (String tag : new String[]{"xxGiftBagFragment", "xxNumberCaseFrgment"}) {
            Fragment tab = tabs.findFragmentByTag(tag);
            // Detach then attach with commitNow tears down and rebuilds each tab's view while
            // keeping the same fragment; the gift list must then load again and a claim must still
            // open the code dialog in the same child manager.
            tabs.beginTransaction().detach(tab).commitNow();
            tabs.beginTransaction().attach(tab).commitNow();
        }
        claimFirstGift(giftList(gifts));
        shown(tabs, "xxGetGiftCodeDialog");
    }

    @Test
    public void noticesComeBackWhenTheSystemRecreatesTheScreenAndTheTabsStillSwitch() {
        loggedInGame();
        Activity host = recreatedWith(new NoticeDialog(), "xxNoticeDialog");
        DialogFragment notices = shown(host, "xxNoticeDialog");
        // After recreation the history tab is selected, and its list fragment must be visible and
        // loaded with both notices.
        notices.getDialog().findViewById(id("xinxin_rb_select_history")).performClick();
        Fragment history = notices.getChildFragmentManager().findFragmentByTag("noticeListFragment");
        ListView list = (ListView) history.getView().findViewById(id("listView"));
        Sdk.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(!history.isHidden() && rowTexts(list).contains("维护公告"));
    }

    @Test
    public void aGiftCodeComesBackWhenTheSystemRecreatesTheScreen() {
        loggedInGame();
        // The code passed to the constructor must still be shown after the system rebuilds the
        // activity and its fragments.
        Activity host = recreatedWith(new GetGiftCodeDialog("GIFT101-AB12"), "xxGetGiftCodeDialog");
        assertEquals("GIFT101-AB12", ((TextView) shown(host, "xxGetGiftCodeDialog").getDialog().findViewById(id("xinxin_tv_giftcode"))).getText().toString());
    }

    @Test
    public void aGiftsDetailComesBackWhenTheSystemRecreatesTheScreen() {
        ExampleGameActivity game = loggedInGame();
        // Item 1 is the second gift, the same one the first test opens.
        GiftDatas weekly = (GiftDatas) giftList(openGifts(game)).getAdapter().getItem(1);
        Activity host = recreatedWith(new GiftContentDialog(weekly), "xxGiftContentDialog");
        assertEquals("每周礼包", ((TextView) shown(host, "xxGiftContentDialog").getDialog().findViewById(id("xinxin_tv_gift_name_detail"))).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Shows the dialog in an activity of its own, then has the system recreate that activity with the dialog showing. */
    private static Activity recreatedWith(DialogFragment dialog, String tag) {
        // A plain Activity hosts the dialog so the check depends only on the dialog; setup runs
        // create, start and resume.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        dialog.show(host.get().getFragmentManager(), tag);
        // The dialog must be showing before recreate so that it is part of the state the activity
        // saves.
        shown(host.get(), tag);
        // recreate saves state, destroys the activity and builds a new one; host.get() is read
        // afterwards so the new instance is returned.
        host.recreate();
        return host.get();
    }

    private static int id(String name) {
        // Resource ids are looked up by name at run time through XxUtils.addRInfo.
        return XxUtils.addRInfo("id", name);
    }

    /** Starts the game and logs in test001 through the login dialog that 登录 opens (its account view); waits for the float button. */
    private static ExampleGameActivity loggedInGame() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        View root = shown(game, "logindialog").getDialog().getWindow().getDecorView();
        // The login dialog may open on another view; when the account-login switch exists it is
        // tapped first to reach the account form.
        if (root.findViewById(id("xinxin_account_login")) != null) {
            root.findViewById(id("xinxin_account_login")).performClick();
        }
        ((EditText) root.findViewById(id("xinxin_account_login_account"))).setText("test001");
        ((EditText) root.findViewById(id("xinxin_account_login_password"))).setText("abc123");
        root.findViewById(id("xinxin_btn_login_account")).performClick();
        // Also waits for the float button, since menuItem taps it.
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功") && FloatView.getInstance().isShowing());
        return game;
    }

    private static DialogFragment shown(Activity activity, String tag) {
        return shown(activity.getFragmentManager(), tag);
    }

    private static DialogFragment shown(FragmentManager fm, String tag) {
        // findFragmentByTag can return the fragment before its dialog and view exist, so this
        // polls until both are set, then looks the fragment up again.
        Sdk.idleUntil(() -> {
            Fragment f = fm.findFragmentByTag(tag);
            return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && f.getView() != null;
        });
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** Taps the float button and returns the item of the menu it opens. */
    private static View menuItem(String itemId) {
        FloatView.getInstance().getContentView().findViewById(id("img_floatwindows")).performClick();
        // Menu items sit in windows of their own, so every window root known to
        // WindowManagerGlobal is searched.
        Sdk.idleUntil(() -> findInWindows(id(itemId)) != null);
        return findInWindows(id(itemId));
    }

    private static View findInWindows(int viewId) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(viewId);
            // Only shown views count, so a hidden match in another window is skipped; null means
            // no window has it on screen.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static DialogFragment openGifts(Activity game) {
        menuItem("xinxin_rbtn_float_gif_left").performClick();
        return shown(game, "xxGiftBagDialog");
    }

    private static ListView giftList(DialogFragment gifts) {
        ListView list = (ListView) gifts.getChildFragmentManager().findFragmentByTag("xxGiftBagFragment").getView()
                .findViewById(id("xinxin_lv_gift_bag"));
        // Two gifts are expected from the stub server; waiting for that count also means the fetch
        // has finished.
        Sdk.idleUntil(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    private static void claimFirstGift(ListView list) {
        row(list, 0).findViewById(id("xinxin_btn_getgift")).performClick();
    }

    private static View row(ListView list, int position) {
        // With no view to recycle the adapter builds a new row view, independent of what the list
        // currently displays.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowTexts(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(row(list, i), sb);
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Buttons and EditTexts are TextViews too, so their text is collected; each text ends with
        // a newline and ViewGroups are walked depth first.
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
