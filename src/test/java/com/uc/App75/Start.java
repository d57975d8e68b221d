/*
 * Prints what it sees instead of asserting, so it shows how the app behaves against the stub
 * server without checking it. It goes past MainActivity only when MainActivity opens
 * PlayerActivity.
 */
package com.uc.App75;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import stubs.RadioServer;

/**
 * Starts the app the way Android does, under Robolectric as the device: the stub server, then
 * MainActivity, then what it opens, and prints what that screen shows; -Doffline=true starts it with
 * no connectivity. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        RadioServer.start(8075, Paths.get("stubs/www"));
        if (Boolean.getBoolean("offline")) {
            // A null active network is how Robolectric reports no connectivity to code that
            // queries ConnectivityManager.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda store the intent it polls for, since a lambda can
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        OnDevice.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        System.out.println("MainActivity opened " + next[0].getComponent().getShortClassName());
        // Any other next screen ends the run after its name has been printed.
        if (!next[0].getComponent().getClassName().equals(PlayerActivity.class.getName())) return;
        // The intent MainActivity sent is passed on, so the player starts with its extras.
        PlayerActivity player = OnDevice.startPlayer(next[0]).get();
        TextView status1 = player.findViewById(R.id.textostatus1);
        // The status text appears only once loaded, so the run waits for it before printing both
        // lines.
        OnDevice.waitFor(() -> status1.getText().length() > 0);
        System.out.println("status lines: " + status1.getText() + " | "
                + ((TextView) player.findViewById(R.id.textostatus2)).getText());
        System.out.println("bottom navigation: " + visible(((BottomNavigationView) player.findViewById(R.id.nav_view)).getMenu()));
        System.out.println("drawer: " + visible(((NavigationView) player.findViewById(R.id.navView)).getMenu()));
    }

    /**
     * Joins the titles of the visible items, each followed by "; ", and gives an empty string when
     * no item is visible.
     */
    private static String visible(Menu menu) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) items.append(menu.getItem(i).getTitle()).append("; ");
        }
        return items.toString();
    }
}
