/*
 * Fetches the device's OAID, VAID and AAID through MdidSdk on its own HandlerThread and passes
 * them to an MDIDCallBack. Once the thread starts, onLooperPrepared builds the handler and posts
 * MSG_MDID_SEARCH, which starts a 100 ms tick and calls getDeviceIds. The SDK answers through
 * OnSupport; a known init error code or the tick timeout also ends in OnSupport, which removes the
 * handler and quits the thread. XxBaseInfo.gOAId is set only when a supplier is given.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MDIDHelper extends HandlerThread implements IIdentifierListener {

    private Handler handler;
    private MDIDCallBack mdidCallBack;
    /**
     * With 100 ms ticks, the timeout fires on the 21st tick, when timeCount reaches 2100 and
     * exceeds 2000.
     */
    private final long TIME_LIMIT = 2 * 1000L; // ms
    long timeCount = 0L;
    long TIME_COUNT_UNIT = 100L;
    private long startTime = 0L;
    Context context;

    public MDIDHelper(Context context, MDIDCallBack mdidCallBack) {
        super("MDID_THREAD");
        this.context = context;
        this.mdidCallBack = mdidCallBack;
    }

    /**
     * Used on Android P and later.
     */
    private int callFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int directCall(Context context) {
        return new MdidSdk().InitSdk(context, this);
    }

    /**
     * Nulling the handler makes later sendMessage calls and repeat calls here do nothing.
     */
    private void removeMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            quit();
            LogUtil.i("MDIDHelper thread quit");
        }
    }

    final void sendMessage(@RenderMDIDMSG int what, long delay) {
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(what, delay);
    }


    //业务接入方直接实现onSupport回调就可以了.
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Stops the timer first, so a timeout cannot follow a real answer.
        removeMessages();
        // The timeout path arrives here with a null supplier, so it also reports three empty
        // strings; the callback is then dropped.
        if (!isSupport || supplier == null) {
            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid("", "", "");
            }
            mdidCallBack = null;
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        // Shared global read elsewhere in the SDK.
        XxBaseInfo.gOAId = oaid;
        LogUtil.i("MDIDHelper oaid: " + oaid);
        if (mdidCallBack != null) {
            mdidCallBack.MDIDValid(oaid,vaid,aaid);
            LogUtil.i("MDIDHelper search offset: " + (System.currentTimeMillis() - startTime));
        }
    }

    public void getDeviceIds(Context cxt) {
        LogUtil.i("MDIDHelper getDeviceIds");
        startTime = System.currentTimeMillis();
        int errCode;
        // P is API level 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            errCode = callFromReflect(cxt);
        } else {
            errCode = directCall(cxt);
        }
        long offset = System.currentTimeMillis() - startTime;
        LogUtil.i("MDIDHelper return value: " + String.valueOf(errCode) + ", init offset :" + offset);
        // SDK init error codes: report empty ids right away
        if (errCode == 1008612 ||
                errCode == 1008613 ||
                errCode == 1008611 ||
                errCode == 1008615) {
            OnSupport(false, null);
        }
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        LogUtil.i("MDIDHelper thread onLooperPrepared");
        // Builds the handler only once per thread.
        if (handler == null) {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case RenderMDIDMSG.MSG_MDID_SEARCH:
                            // The tick is queued before the SDK call, but since both run on this
                            // thread it is handled only after getDeviceIds returns.
                            MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            getDeviceIds(context);
                            break;
                        case RenderMDIDMSG.MSG_TIME_COUNT:
                            timeCount += TIME_COUNT_UNIT;
                            // The timeout reports empty ids through OnSupport's null-supplier
                            // branch.
                            if (timeCount > TIME_LIMIT) {
                                OnSupport(true, null);
                                break;
                            }
                            // Re-arms the tick until the limit passes or removeMessages clears the
                            // handler.
                            MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            break;
                    }
                }
            };
            // Starts the search as soon as the looper is ready.
            sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH, 0);
        }
    }

    public interface MDIDCallBack {
        void MDIDValid(String oaid,String vaid,String aaid);
    }

    /**
     * The values serve as Message.what codes for the handler.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderMDIDMSG {
        int MSG_TIME_COUNT = 256;
        int MSG_MDID_SEARCH = 257;
    }
}
