// Stand-in for MSA's identifier SDK (OAID): this device supports no OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isSdkLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 0;
    }
}
