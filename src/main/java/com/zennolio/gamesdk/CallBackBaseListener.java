/*
 * Delivers callback messages to a subclass's handleMessage. When the constructing thread has a
 * looper, delivery goes through a Handler on that looper; otherwise handleMessage is called
 * directly on the caller's thread.
 */
package com.zennolio.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class CallBackBaseListener {
    private static final String TAG = "XxCallBackBaseListener";
    private Handler mHandler;

    public CallBackBaseListener() {
        // Without a looper on this thread, messages are handled synchronously
        if (Looper.myLooper() != null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    CallBackBaseListener.this.handleMessage(msg);
                }
            };
        }
    }

    public abstract void handleMessage(Message msg);

    /**
     * With a handler, a message carrying only what arrives later on the looper thread. Without
     * one, a fresh Message with that what is handled before this returns.
     */
    public void sendEmptyMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        } else {
            handleMessage(message);
        }
    }

    public void sendMessage(Message message) {
        if (mHandler != null) {
            mHandler.sendMessage(message);
        } else {
            handleMessage(message);
        }
    }
}
