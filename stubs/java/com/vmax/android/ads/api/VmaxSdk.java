// Stand-in for the Vmax ad SDK: initialisation, which has nothing to set up.
package com.vmax.android.ads.api;

import android.content.Context;

public class VmaxSdk {

    public static void init(Context context) {
    }
}
