// Plain stand-in for the MSA device-id SDK (com.bun.miitmdid / com.bun.supplier), which is not
// rebuilt: it reports that no id is available.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Reads the device ids. No id provider exists here, so the listener hears "not supported".
 */
public final class MdidSdkHelper {

    /** Returned by {@link #InitSdk}: this device offers no ids. */
    public static final int DEVICE_NOT_SUPPORTED = -1;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return null;
                }
            });
        }
        return DEVICE_NOT_SUPPORTED;
    }
}
