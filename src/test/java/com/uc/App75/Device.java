package com.uc.App75;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * What the device does for the app under Robolectric (binding RadioService, running what other
 * threads hand to the main thread), and a copy of the stub server's files for a test to change.
 */
final class Device {

    static RadioService bindRadioService() {
        RadioService service = Robolectric.setupService(RadioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, RadioService.class), service.onBind(null));
        return service;
    }

    static ActivityController<PlayerActivity> startPlayer(Intent intent) {
        bindRadioService();
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    static void download() {
        HttpConnection httpConnection = new HttpConnection(RuntimeEnvironment.getApplication());
        httpConnection.baixarXmls();
        httpConnection.baixarImagens();
    }

    /**
     * Starts PlayerActivity as MainActivity leaves it: after the download.
     */
    static PlayerActivity startPlayer() {
        download();
        return startPlayer(null).get();
    }

    /**
     * Lets time pass, on the device's clock too, until done or ten seconds are over.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static Path stubFiles() throws IOException {
        Path copy = Files.createTempDirectory("www");
        try (Stream<Path> files = Files.list(Paths.get("stubs/www"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, copy.resolve(file.getFileName()));
            }
        }
        return copy;
    }

    static void edit(Path file, String from, String to) throws IOException {
        Files.writeString(file, Files.readString(file).replace(from, to));
    }
}
