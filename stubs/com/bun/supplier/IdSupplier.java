/*
 * Stand-in for the MSA device-id (OAID) SDK's id holder (com.bun.supplier), not the real SDK.
 * The stand-in never hands one out.
 */
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
