package com.uc.App75;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import stubs.RadioServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = RadioServer.start(8075, Paths.get("stubs/www"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Intent launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void opensThePlayerWithTheServedData() throws Exception {
        assertEquals(PlayerActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("https://www.radio75.example/", new RadioDAO(RuntimeEnvironment.getApplication()).pegadados().getUrlSite());
    }

    @Test
    public void opensOffLineWithoutConnectivity() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(OffLine.class.getName(), launch().getComponent().getClassName());
    }
}
