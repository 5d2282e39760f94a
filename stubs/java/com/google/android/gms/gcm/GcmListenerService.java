// Stand-in for Google Play services' GcmListenerService (play-services-gcm, not served by Maven Central).
// No push server is reached: a message arrives as the extras of an intent that starts the service
// ("from" = sender, the rest = data) and is handed to onMessageReceived off the main thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        final String from = data.getString("from");
        data.remove("from");
        new Thread(() -> {
            onMessageReceived(from, data);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}
