// Stand-in for Fabric (io.fabric.sdk.android, not served by Maven Central): starts no kit, reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
