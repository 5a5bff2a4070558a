// Plain stand-in for the MSA device-id SDK (com.bun.miitmdid / com.bun.supplier), which is not
// rebuilt: it reports that no id is available.
package com.bun.supplier;

/** Hears the device ids once they are read. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
