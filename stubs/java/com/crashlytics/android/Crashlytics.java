// Stand-in for Crashlytics (com.crashlytics.android, not served by Maven Central): collects no crashes.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
