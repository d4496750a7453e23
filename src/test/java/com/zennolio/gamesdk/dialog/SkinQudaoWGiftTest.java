package com.zennolio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Skin "2" (XINXIN_LOGO 2): the _qudao_w gift list and its code dialog. */
@RunWith(RobolectricTestRunner.class)
public class SkinQudaoWGiftTest {

    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void claimedGiftShowsItsCodeDialogWhichCopiesTheCode() {
        Sdk.setMetaData("XINXIN_LOGO", 2);
        ExampleGameActivity game = Sdk.startGame();
        Sdk.click(game, "登录");
        DialogFragment login = dialog(game, "logindialog");
        click(login, "xinxin_account_login");
        ((TextView) find(login, "xinxin_account_login_account")).setText("test001");
        ((TextView) find(login, "xinxin_account_login_password")).setText("abc123");
        ((CheckBox) find(login, "xinxin_cb_register_agreement")).setChecked(true);
        click(login, "xinxin_btn_login_account");
        Sdk.idleUntil(() -> Sdk.text(game).contains("登录成功"));

        Sdk.idleUntil(() -> FloatView.getInstance().isShowing());
        FloatView.getInstance().getContentView().findViewById(id(game, "img_floatwindows")).performClick();
        click(dialog(game, "FloatViewDialog"), "xinxin_rbtn_float_gif_left");
        DialogFragment gifts = dialog(game, "xxGiftBagDialog");
        Sdk.idleUntil(() -> find(gifts, "xinxin_btn_getgift") != null);
        click(gifts, "xinxin_btn_getgift");
        DialogFragment code = dialog(game, "xxGetGiftCodeDialog");
        assertTrue(code instanceof GetGiftCodeDialog_qudao_w);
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

    private static DialogFragment dialog(Activity activity, String tag) {
        Sdk.idleUntil(() -> {
            DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static View find(DialogFragment f, String name) {
        return f.getDialog().findViewById(id(f.getActivity(), name));
    }

    private static void click(DialogFragment f, String name) {
        find(f, name).performClick();
        Sdk.idleUntil(() -> true);
    }
}
