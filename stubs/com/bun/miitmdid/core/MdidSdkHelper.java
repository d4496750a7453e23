/*
 * Stand-in for the MSA device-id (OAID) SDK's entry point (com.bun.miitmdid.core), not the real
 * SDK. The stand-in device has no ids to give: InitSdk answers "device not supported" at once and
 * never calls the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /**
     * 设备不支持
     */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
