/*
 * Runs as a foreground service once started, with one low-importance notification; binding returns
 * a LocalBinder whose getService hands the instance itself to the activity in the same process.
 */
package com.uc.App75;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The radio's started and bound foreground service: its notification shows while the radio plays.
 */
public class RadioService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Creating a channel that already exists has no effect, so repeating this on every start
        // command is harmless.
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                "radio", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        startForeground(1, new Notification.Builder(this, "radio")
                .setSmallIcon(R.mipmap.play)
                .setContentTitle(getString(R.string.app_name))
                .build());
        // If the system kills the process, the service is not recreated.
        return START_NOT_STICKY;
    }
}
