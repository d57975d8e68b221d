/*
 * Drives MainActivity's startup under Robolectric and checks which screen it opens: the player
 * when data is served, and OffLine without connectivity or with the server down. It also checks
 * that OffLine's button starts the launcher again and finishes itself, and that back closes it.
 */
package com.uc.App75;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends OnDevice {

    private String opened() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The AsyncTask works off the main thread, so the test waits until onPostExecute has
        // called finish.
        waitFor(activity::isFinishing);
        // The next started activity is the one chosen in onPostExecute.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensThePlayerWithTheServedData() throws Exception {
        assertEquals(PlayerActivity.class.getName(), opened());
        assertEquals("https://www.radio75.example/", new RadioDAO(RuntimeEnvironment.getApplication()).pegadados().getUrlSite());
    }

    @Test
    public void opensOffLineWithoutConnectivity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(OffLine.class.getName(), opened());
    }

    @Test
    public void opensOffLineWhenNoDataCanBeHad() throws Exception {
        // With the server down every download fails and no radio.xml is saved, so pegadados
        // returns null.
        server.stop(0);
        assertEquals(OffLine.class.getName(), opened());
    }

    @Test
    public void offLineButtonStartsMainActivityAgainAndBackCloses() {
        OffLine offLine = Robolectric.buildActivity(OffLine.class).setup().get();
        // The content view's first child is OffLine's layout root, and the test treats that root's
        // second child as the button.
        ViewGroup screen = (ViewGroup) ((ViewGroup) offLine.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        Intent again = shadowOf(offLine).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(offLine.isFinishing());

        OffLine second = Robolectric.buildActivity(OffLine.class).setup().get();
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }
}
