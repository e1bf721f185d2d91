package com.mitedor.maruti.liver_app.salesman;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that the salesman's dashboard starts and the logouts stop. The app names no web service
 * for it, so it only stays started until it is stopped.
 */
public class TrackingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
