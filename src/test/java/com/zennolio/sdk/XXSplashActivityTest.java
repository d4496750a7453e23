/*
 * Builds XXSplashActivity under FreshSdkRunner, giving each test a sandbox of its own, and answers
 * its runtime permission request with every permission either granted or denied. On a grant the
 * splash is expected to start ExampleGameActivity and finish. On a refusal it must start nothing
 * more and stay open. answerPermissions replays the request the way the system would answer it.
 */
package com.zennolio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zennolio.example.ExampleGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zennolio.testing.FreshSdkRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(FreshSdkRunner.class)
public class XXSplashActivityTest {

    @Test
    public void opensTheGameOncePermissionsAreGranted() {
        XXSplashActivity splash = Robolectric.buildActivity(XXSplashActivity.class).setup().get();
        // The first intent started is the permission request, which answerPermissions takes, so
        // the next one read must open the game.
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ExampleGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void refusedPermissionsKeepTheSplash() {
        XXSplashActivity splash = Robolectric.buildActivity(XXSplashActivity.class).setup().get();
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);

        // After answerPermissions took the request intent, no other intent may have been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    /** Answers the system's permission request that the splash made, as the user would. */
    static void answerPermissions(Activity activity, int result) {
        // The splash's permission request arrives as a started intent, whose names extra lists the
        // permissions asked for.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // There is one result per requested name, all the same value. For example, three names
        // with PERMISSION_DENIED give {-1, -1, -1}.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Only a grant changes the application's permission state, so a later permission check
            // agrees with the results passed back.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the answer as the activity result of that same request intent.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        // Runs whatever the splash posted in response before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
