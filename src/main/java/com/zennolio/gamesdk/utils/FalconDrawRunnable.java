/*
 * Runs Falcon.drawRootsToBitmap on whichever thread executes it. Any exception goes into the
 * shared AtomicReference instead of being thrown, and the latch is always counted down, so a
 * thread waiting on it is released even when drawing fails.
 */
package com.zennolio.gamesdk.utils;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

final class FalconDrawRunnable implements Runnable {

    final List<FalconViewRootData> viewRoots;
    final Bitmap bitmap;
    final AtomicReference<Throwable> errorInMainThread;
    final CountDownLatch latch;

    FalconDrawRunnable(final List<FalconViewRootData> viewRoots, final Bitmap bitmap,
               final AtomicReference<Throwable> errorInMainThread, final CountDownLatch latch) {
        this.viewRoots = viewRoots;
        this.bitmap = bitmap;
        this.errorInMainThread = errorInMainThread;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            Falcon.drawRootsToBitmap(viewRoots, bitmap);
        } catch (Exception e) {
            // The waiting thread reads this after the latch opens.
            errorInMainThread.set(e);
        } finally {
            latch.countDown();
        }
    }
}
