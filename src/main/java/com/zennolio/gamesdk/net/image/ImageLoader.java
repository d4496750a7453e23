/*
 * Loads bitmaps into ImageViews off the main thread. loadImage tags the view with the path and
 * serves a memory-cache hit at once. Otherwise it queues a task on a fixed pool that downloads or
 * decodes the image and stores it in an LruCache. The task then posts the bitmap back to the main
 * looper. The view's tag decides whether the bitmap is still wanted, which keeps recycled list
 * rows from showing stale images.
 */
package com.zennolio.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载：线程池按 FIFO/LIFO 取任务，下载解码后在主线程设置到 ImageView，内存缓存
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private final ThreadPoolExecutor mThreadPool;
    private final LruCache<String, Bitmap> mLruCache;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        BlockingQueue<Runnable> queue;
        if (type == Type.LIFO) {
            // In LIFO mode offer inserts at the head, so the pool takes the newest request first.
            // If A, B and C are queued while every thread is busy, C runs next.
            queue = new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable runnable) {
                    return offerFirst(runnable);
                }
            };
        } else {
            queue = new LinkedBlockingQueue<Runnable>();
        }
        // Core and max size both equal threadCount and the queue is unbounded. The pool never
        // grows past threadCount, and extra tasks wait in the queue.
        mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
        // The cache budget is one eighth of the VM's max heap in bytes, measured through sizeOf. A
        // 256 MB heap gives 32 MB.
        mLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * The arguments matter only on the first call. Later calls return the existing loader with its
     * original thread count and order.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /**
     * @param path      图片地址（isFromNet 为 false 时是本地文件路径）
     * @param imageView 显示的控件，列表复用时以 tag 对应最后一次请求
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // The tag is set before any early return. An empty path still retags the view, so a
        // pending bitmap from an earlier request is not applied.
        imageView.setTag(path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap cached = mLruCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A failed download or decode gives null. Nothing is then cached and the view is
                // left unchanged.
                final Bitmap bitmap = isFromNet ? download(path) : BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return;
                }
                mLruCache.put(path, bitmap);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares with the tag set by the latest loadImage on this view. A row
                        // reused for another path ignores this result.
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            // Allows 10 s to connect and 10 s for each read. A timeout lands in the catch and
            // returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on both success and failure.
                conn.disconnect();
            }
        }
    }
}
