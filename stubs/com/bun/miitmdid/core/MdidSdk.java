/*
 * Stand-in for the MSA device-id (OAID) SDK's direct-call class (com.bun.miitmdid.core), not the
 * real SDK. The stand-in device has no ids to give: InitSdk answers "device not supported".
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdk {

    public MdidSdk() {
    }

    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
