/*
 * Base for the Robolectric tests. Before each test it copies the files of stubs/www into a fresh
 * temporary folder and serves them on a fixed local port, so edit changes one test's data only;
 * after each test it stops the server. Helpers start PlayerActivity with RadioService bound,
 * download the data as MainActivity would, and let the main looper run while waiting.
 */
package com.uc.App75;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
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

import stubs.RadioServer;

/**
 * What the device does for the app under Robolectric (binding RadioService, running what other
 * threads hand to the main thread), and the stub server, serving for each test a copy of its files
 * that the test may change.
 */
abstract class OnDevice {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Path www;
    HttpServer server;

    @Before
    public void startStubServer() throws IOException {
        www = folder.getRoot().toPath();
        // The stream from Files.list holds an open directory handle, hence the try-with-resources.
        try (Stream<Path> files = Files.list(Paths.get("stubs/www"))) {
            // files::iterator adapts the stream to an Iterable, so a plain loop can copy each file
            // and let IOException propagate.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, www.resolve(file.getFileName()));
            }
        }
        // The port must match the one in url_servidor and in the served data, or downloads and
        // requests would find nothing.
        server = RadioServer.start(8075, www);
    }

    @After
    public void stopStubServer() {
        server.stop(0);
    }

    static ActivityController<PlayerActivity> startPlayer(Intent intent) {
        RadioService service = Robolectric.setupService(RadioService.class);
        // Robolectric does not bind services itself; this maps RadioService's component to the
        // real binder, so PlayerActivity's bindService receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, RadioService.class), service.onBind(null));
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
        // 200 rounds of 50 ms make the ten seconds; sleeping lets background threads progress, and
        // idleFor moves the main looper's clock forward and runs tasks that have come due.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    void edit(String file, String from, String to) throws IOException {
        // A plain text replace on the served copy, so every occurrence changes.
        Files.writeString(www.resolve(file), Files.readString(www.resolve(file)).replace(from, to));
    }
}
