package com.zennolio.gamesdk.ss.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Skin "3" (XINXIN_LOGO 3): claiming a gift opens the ss code dialog. */
@RunWith(RobolectricTestRunner.class)
public class SkinSsGiftTest {

    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void claimedGiftShowsTheSsCodeDialogWhichCopiesTheCode() {
        Sdk.setMetaData("XINXIN_LOGO", 3);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = dialog(game, "logindialog");
        click(login, "ss_xinxin_ll_login");
        ((TextView) find(login, "xinxin_account_login_account")).setText("test001");
        ((TextView) find(login, "xinxin_account_login_password")).setText("abc123");
        click(login, "xinxin_btn_login_account");
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功"));

        Sdk.idleUntil(() -> FloatView.getInstance().isShowing());
        FloatView.getInstance().getContentView().findViewById(id(game, "img_floatwindows")).performClick();
        Sdk.idleUntil(() -> menuItem(game, "xinxin_rbtn_float_gif_left") != null);
        menuItem(game, "xinxin_rbtn_float_gif_left").performClick();
        DialogFragment gifts = dialog(game, "xxGiftBagDialog");
        Sdk.idleUntil(() -> find(gifts, "xinxin_btn_getgift") != null);
        click(gifts, "xinxin_btn_getgift");
        DialogFragment code = dialog(game, "xxGetGiftCodeDialog");
        assertTrue(code instanceof GetGiftCodeDialog_qudao_ss);
        String giftCode = ((TextView) find(code, "xinxin_tv_giftcode")).getText().toString();
        assertTrue(giftCode.startsWith("GIFT"));
        click(code, "xinxin_getgiftcode_copy");
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(giftCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** A view of the float menu's popup window. */
    private static View menuItem(Activity activity, String name) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View view = root.findViewById(id(activity, name));
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** A fragment by tag, also among child fragments (the gift list opens its dialogs there). */
    private static Fragment fragment(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        for (int i = 0; found == null && i < manager.getFragments().size(); i++) {
            found = fragment(manager.getFragments().get(i).getChildFragmentManager(), tag);
        }
        return found;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        Sdk.idleUntil(() -> {
            DialogFragment f = (DialogFragment) fragment(activity.getFragmentManager(), tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return (DialogFragment) fragment(activity.getFragmentManager(), tag);
    }

    private static View find(DialogFragment f, String name) {
        return f.getDialog().findViewById(f.getResources().getIdentifier(name, "id", f.getActivity().getPackageName()));
    }

    private static void click(DialogFragment f, String name) {
        find(f, name).performClick();
        Sdk.idleUntil(() -> true);
    }
}
