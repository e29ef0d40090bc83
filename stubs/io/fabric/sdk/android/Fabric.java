/*
 * Stand-in for Fabric, which is not served here. Crash reports go to a service; this only lets the
 * set-up call run.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
