/*
 * Drives the exit flow, the permission tip and the version check at init against the
 * PlatformServer, with each test starting its own game. Helpers find dialog views by resource name
 * through XxUtils.addRInfo. openExitDialog clicks 退出 and waits for the XxExitDialog fragment.
 * versionDialog scans the dialogs that are showing for the version note. Meta-data such as
 * XINXIN_SHOW_EXIT_DIALOG is set before the game starts, so it shapes the flow under test.
 */
package com.zennolio.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Exit (with and without the dialog), the missing-permission tip and the version check at init. */
@RunWith(FreshSdkRunner.class)
public class ExitPermissionVersionTest {

    private final PlatformServer server = Sdk.server();

    @After
    public void tearDown() {
        server.stop();
    }

    private static View view(DialogFragment dialog, String id) {
        // The dialog must already be created, since getDialog() is used without a null check; the
        // id name is resolved to a resource id at runtime.
        return dialog.getDialog().getWindow().getDecorView().findViewById(XxUtils.addRInfo("id", id));
    }

    private static Dialog versionDialog() {
        // Looks through every dialog shown so far. It keeps only one that is still showing and
        // holds the version note view, and returns null when there is none. This lets the helper
        // be used both to wait for the dialog and to assert that it is absent.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_note")) != null) {
                return d;
            }
        }
        return null;
    }

    private static DialogFragment openExitDialog(ExampleGameActivity game) {
        Sdk.click(game, "退出");
        // The click only starts the flow, so the fragment is waited for before it is returned.
        Sdk.idleUntil(() -> game.getFragmentManager().findFragmentByTag("XxExitDialog") != null);
        return (DialogFragment) game.getFragmentManager().findFragmentByTag("XxExitDialog");
    }

    @Test
    public void exitDialogContinuesOnCancelAndExitsOnConfirm() {
        ExampleGameActivity game = Sdk.startGame();

        // The right button continues the game: the fragment goes away, no exit result is printed
        // and the activity is not finishing.
        view(openExitDialog(game), "xinxin_tv_dialog_right").performClick();
        Sdk.idleUntil(() -> game.getFragmentManager().findFragmentByTag("XxExitDialog") == null);
        assertFalse(Sdk.text(game).contains("退出结果"));
        assertFalse(game.isFinishing());

        // A second dialog is opened on the same game; its left button confirms, which prints the
        // exit result and finishes the activity.
        view(openExitDialog(game), "xinxin_tv_dialog_lift").performClick();
        Sdk.idleUntil(() -> Sdk.text(game).contains("退出结果: true"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitFragmentsCancelButtonClosesIt() {
        ExampleGameActivity game = Sdk.startGame();
        // ExitDiglogFragment is shown directly under its own tag, apart from the XxExitDialog
        // flow, to test its cancel button alone.
        ExitDiglogFragment exit = new ExitDiglogFragment();
        exit.show(game.getFragmentManager(), "ExitDiglogFragment");
        Sdk.idleUntil(() -> exit.getDialog() != null && exit.getDialog().isShowing());
        view(exit, "xinxin_exit_cencal").performClick();
        Sdk.idleUntil(() -> !exit.isAdded());
        assertFalse(game.isFinishing());
    }

    @Test
    public void exitWithoutTheDialogAnswersAtOnce() {
        // Set before startGame, so the exit click answers without adding any dialog fragment.
        Sdk.setMetaData("XINXIN_SHOW_EXIT_DIALOG", false);
        ExampleGameActivity game = Sdk.startGame();

        Sdk.click(game, "退出");
        Sdk.idleUntil(() -> Sdk.text(game).contains("退出结果: true"));
        assertNull(game.getFragmentManager().findFragmentByTag("XxExitDialog"));
    }

    @Test
    public void missingPermissionShowsTheTip() {
        // permissions are not granted: init stops at the tip (its button opens settings and exits, not clicked)
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The activity is built directly and no permissions are granted, unlike SdkInitTest, which
        // grants them before doing the same.
        Sdk.idleUntil(() -> game.getFragmentManager().findFragmentByTag("RequestDialog") != null);

        DialogFragment tip = (DialogFragment) game.getFragmentManager().findFragmentByTag("RequestDialog");
        assertEquals("缺少权限", ((TextView) view(tip, "xinxin_tv_dialog_title")).getText().toString());
        assertTrue(((TextView) view(tip, "xinxin_tv_dialog_content")).getText().toString().contains("缺少以下必要权限"));
        // No update request means init stopped at the tip, before its first network step.
        assertNull(server.lastRequest("update"));
    }

    @Test
    public void newerVersionOffersTheDownload() {
        // The server reports 328 while the game sends 327 (see the next test), so a newer version
        // exists.
        server.setNewestVersion(328, "3.2.8");
        Sdk.startGame();

        Sdk.idleUntil(() -> versionDialog() != null);
        Dialog dialog = versionDialog();
        // The note shows the version name "3.2.8", not the code 328.
        assertEquals("发现新版本 3.2.8", ((TextView) dialog.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_note"))).getText().toString());
        assertNotNull(dialog.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_upgrade")));
    }

    @Test
    public void upToDateVersionSaysNothing() {
        Sdk.startGame();
        Sdk.idleUntil(() -> server.lastRequest("checkVersion") != null);
        // The game reports 327. Without a setNewestVersion call, no dialog is expected.
        assertEquals("327", server.lastRequest("checkVersion").get("versioncode"));
        // Lets about one second of wall time pass, so a version dialog that arrives late would be
        // showing before the null check.
        long end = System.currentTimeMillis() + 1000;
        Sdk.idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(versionDialog());
    }
}
