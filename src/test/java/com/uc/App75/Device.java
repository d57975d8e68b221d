package com.uc.App75;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the device does for the app under Robolectric: binding RadioService, and running what other
 * threads hand to the main thread.
 */
final class Device {

    static RadioService bindRadioService() {
        RadioService service = Robolectric.setupService(RadioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, RadioService.class), service.onBind(null));
        return service;
    }

    static PlayerActivity startPlayer(Intent intent) {
        bindRadioService();
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
