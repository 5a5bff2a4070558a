// Plain stand-in for the MSA device-id SDK (com.bun.miitmdid / com.bun.supplier), which is not
// rebuilt: it reports that no id is available.
package com.bun.supplier;

/** The ids of this device, when it supports them. */
public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
