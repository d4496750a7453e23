package com.zennolio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennolio.stub.PlatformServer;

import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server and waiting for replies posted to the main looper. */
public final class Sdk {

    private Sdk() {
    }

    public static PlatformServer server() {
        return PlatformServer.start();
    }

    /** Idles the main looper until {@code done} holds; fails after {@code millis}. */
    public static void idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 10000);
    }
}
