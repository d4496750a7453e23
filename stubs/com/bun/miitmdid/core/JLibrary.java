/*
 * Stand-in for the MSA device-id (OAID) SDK's library loader (com.bun.miitmdid.core), not the real
 * SDK. There is no native library to load here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
