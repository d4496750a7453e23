/*
 * Turns OkHttp callback results, which arrive on OkHttp's worker threads, into a Message whose
 * arg1 is a status and whose obj is a string, and hands it to a Handler on the main looper. There,
 * arg1 1 calls onResponse(String); every other value calls both onFail overloads and then
 * onFailWithTip unless it is 301 or 303. Values used: 0 for a transport failure, 301 for a 200
 * reply without a usable body, 303 for an exception while reading, and otherwise the HTTP status
 * code itself. The four abstract methods therefore all run on the main thread.
 */
package com.zennolio.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.zennolio.gamesdk.utils.LogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class XinxinCallBack implements Callback {


    /**
     * Bound to the main looper explicitly, so a subclass can be created on any thread and is still
     * called back on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 1) {
                onResponse((String) msg.obj);
            } else {
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj), msg.arg1);
                // 301、303 为本地异常，不提示
                if (msg.arg1 == 301 || msg.arg1 == 303) {
                } else {
                    onFailWithTip(new Exception((String) msg.obj), msg.arg1);
                }
            }

        }
    };


    public abstract void onFail(Exception e);

    public abstract void onFail(Exception e, int code);

    public abstract void onFailWithTip(Exception e, int code);

    public abstract void onResponse(String response);

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Message message = Message.obtain();
        message.obj = e.getMessage();
        // 0 is neither 1, 301 nor 303, so a failed call reaches both onFail overloads and
        // onFailWithTip; the message text may be null.
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        Message message = Message.obtain();

        try {
            if (response.code() == 200) {
                if (response.body() == null || !response.isSuccessful()) {
                    message.arg1 = 301;
                    message.obj = "response.body 异常";
                } else {
                    // The body is read fully here on the OkHttp thread, so the main thread only
                    // receives a String.
                    String result = response.body().string();
                    message.obj = result;
                    message.arg1 = 1;
                }
            } else {
                if (null == response || null == response.body()) {
                    message.obj = "网络异常";
                } else {
                    String result = response.body().string();
                    message.obj = result;
                }
                // Example: a 404 with a body sends that body as the message text and 404 as the
                // code to onFail and onFailWithTip.
                message.arg1 = response.code();
            }
        }catch(
        Exception e)

        {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
            message.obj = e.getMessage();
            message.arg1 = 303;
        }

        handler.sendMessage(message);
    }
}
