/*
 * Takes the program from the splash to a running game in one test. It builds XXSplashActivity,
 * grants every permission it asks for, and builds ExampleGameActivity from the intent the splash
 * starts. It then waits for the init result text and for a news request before printing the
 * screen's visible texts and drawing the decor view into a PNG. The server is stopped in finally,
 * so a failed wait still stops it.
 */
package com.zennolio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zennolio.example.ExampleGameActivity;
import com.zennolio.sdk.XXSplashActivity;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start (README: mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false):
 * the splash under Robolectric with the stand-in server up, permissions granted, into the example
 * game, init finished; prints the screen's texts and writes start.png into the build directory.
 * Its name matches none of surefire's default includes, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        PlatformServer server = Sdk.server();
        try {
            // The permission request is made during setup(), since grantPermissions reads it as
            // the next started intent.
            Activity splash = Robolectric.buildActivity(XXSplashActivity.class).setup().get();
            grantPermissions(splash);
            // grantPermissions has already taken the request intent, so the next started intent is
            // the one that opens the game.
            Intent game = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash started " + game.getComponent().getClassName());

            // The splash's intent is passed on, so the game starts with the same extras the splash
            // sent.
            ExampleGameActivity activity = Robolectric.buildActivity(ExampleGameActivity.class, game).setup().get();
            // The two waits have separate limits: 20 s for the init line, then up to 10 s for the
            // news request.
            Sdk.idleUntil(() -> Sdk.text(activity).contains("初始化结果: "), 20000);
            Sdk.idleUntil(() -> server.lastRequest("news") != null, 10000);
            // One more idle runs anything still queued on the main looper before the screen is
            // read.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("---- screen ----");
            System.out.print(Sdk.text(activity));
            System.out.println("----------------");

            // 构建目录：stub.keystore 放在其中（surefire 的 argLine 传入）
            File dir = new File(System.getProperty("stub.keystore", "target/stub-server.p12")).getAbsoluteFile().getParentFile();
            // The PNG goes next to the keystore path. With no stub.keystore property, the parent
            // of target/stub-server.p12 is target, so the file is target/start.png, made absolute.
            File png = new File(dir, "start.png");
            View decor = activity.getWindow().getDecorView();
            // A width or height of 0 would make createBitmap throw, so this relies on setup()
            // having laid out the window. Under NATIVE graphics mode the draw renders real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + png);
        } finally {
            server.stop();
        }
    }

    /** Answers the splash's permission request with every permission granted. */
    private static void grantPermissions(Activity splash) {
        // Same replay as XXSplashActivityTest.answerPermissions, fixed to PERMISSION_GRANTED:
        // grant the permissions on the application, then deliver the names and results as the
        // request's result.
        Intent request = shadowOf(splash).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Lets the splash act on the answer, which is when it starts the game intent that start()
        // reads next.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
