/*
 * Stand-in for the MSA device-id (OAID) SDK's listener interface (com.bun.supplier), not the real
 * SDK. The stand-in device has no ids to give.
 */
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
