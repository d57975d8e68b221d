/*
 * Exercises PlayerActivity under Robolectric with the data served by OnDevice. It covers the
 * play/pause button and its icon, the status broadcasts, the on-air info lines, items hidden for
 * empty fields, the drawer and social intents, teardown on exit and on destroy, and the rating
 * prompt counted in shared preferences. Helpers read the button's drawable resource, send a
 * broadcast and run the main looper so the receiver sees it, and select a drawer item and return
 * the Intent it started.
 */
package com.uc.App75;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends OnDevice {
    private PlayerActivity activity;

    private int icon() {
        // getCreatedFromResId gives the resource the drawable was made from, so the icon can be
        // compared with R.mipmap.play or pause.
        return shadowOf(((ImageView) activity.findViewById(R.id.btnPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private void send(Intent intent) {
        activity.sendBroadcast(intent);
        // Broadcasts are delivered through the main looper, so idling it makes the receiver run
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent select(int item) {
        // The activity's drawer callback is called directly with the real menu item, without
        // opening the drawer.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.navView)).getMenu().findItem(item));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playPauseTogglesThePlayerAndItsIcon() throws Exception {
        activity = startPlayer();
        // RadioPlayer.prepare turns play-when-ready on, so the first click pauses and the second
        // resumes.
        activity.findViewById(R.id.btnPlayPause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(R.mipmap.play, icon());
        activity.findViewById(R.id.btnPlayPause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(R.mipmap.pause, icon());
        // The toast comes from the Tocando broadcast that onPlayWhenReadyChanged sent on resuming.
        assertEquals("Tocando", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusBroadcastsDriveTheIconAndTheRadio() throws Exception {
        download();
        ActivityController<PlayerActivity> controller = startPlayer(null);
        activity = controller.get();
        // The served stream cannot be played, so the player ends in an error; waitFor gives
        // ExoPlayer's threads time to reach it.
        waitFor(() -> activity.player.getPlayerError() != null);
        // An error other than a failed connection is reported as Stream indisponível, and the icon
        // goes back to play.
        assertEquals("Stream indispon\u00edvel", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.play, icon());
        // The broadcasts below are sent after a pause and resume, so the receiver must still get
        // them.
        controller.pause().resume();
        // Reset, so the count below holds only the title's toast.
        ShadowToast.reset();
        send(new Intent("UpdateTitle").putExtra("title", "Aquarela"));
        // Exactly one toast appears, and it shows the title in place of the UpdateTitle action.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Aquarela", ShadowToast.getTextOfLatestToast());
        send(new Intent("Tocando"));
        assertEquals(R.mipmap.pause, icon());
        send(new Intent("Parado"));
        assertEquals(R.mipmap.play, icon());

        // The status extra sets the volume: false gives 0 and true gives 1.
        send(new Intent("Update_Player_Audio").putExtra("status", false));
        assertEquals(0f, activity.player.getVolume(), 0f);
        send(new Intent("Update_Player_Audio").putExtra("status", true));
        assertEquals(1f, activity.player.getVolume(), 0f);
        activity.player.setPlayWhenReady(false);
        // The play action should turn play-when-ready back on after it was switched off above.
        send(new Intent("play"));
        assertTrue(activity.player.getPlayWhenReady());

        // Navigates to the chat destination; the WebView is then the view of the nav host's
        // primary fragment.
        activity.abrirChat(null);
        shadowOf(Looper.getMainLooper()).idle();
        WebView chat = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView();
        // ChatFragment should have loaded the Radio's urlChat.
        assertEquals("http://127.0.0.1:8075/chat.html", shadowOf(chat).getLastLoadedUrl());
        // This action should bring navigation back to the radio destination.
        send(new Intent("Exit_To_Music_Fragment"));
        assertEquals(R.id.navigation_radio,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void infoShowsProgramPresenterOrSite() throws Exception {
        activity = startPlayer();
        TextView line1 = activity.findViewById(R.id.textostatus1);
        TextView line2 = activity.findViewById(R.id.textostatus2);
        // The info lines fill in only after pegaInfo's download, so the test waits for the first
        // line.
        waitFor(() -> line1.getText().length() > 0);
        // With display programacao, the first line shows the program and the second the presenter.
        assertEquals("No ar: Manhã 75 / Com: Ana Souza", line1.getText() + " / " + line2.getText());

        // With the presenter renamed to this value, the second line is expected to show the name
        // alone, without the Com: prefix.
        edit("info.xml", "Ana Souza", "radio75");
        // getInfo is called directly to fetch again, rather than waiting for the activity's timer.
        activity.getInfo();
        waitFor(() -> line2.getText().toString().equals("radio75"));
        assertEquals("No ar: Manhã 75 / radio75", line1.getText() + " / " + line2.getText());

        // With display set to site, the lines show the site's name and slogan.
        edit("info.xml", ">programacao<", ">site<");
        activity.getInfo();
        waitFor(() -> line1.getText().toString().equals("Rádio 75"));
        assertEquals("A rádio que toca você", line2.getText().toString());

        // With display Sem conexão, the first line shows the current song in place of the site
        // name, and the slogan stays.
        edit("info.xml", ">site<", ">Sem conexão<");
        activity.getInfo();
        waitFor(() -> line1.getText().toString().equals("Aquarela - Toquinho"));
        assertEquals("A rádio que toca você", line2.getText().toString());
    }

    @Test
    public void emptyDataHidesItsItemsAndEachDrawerItemOpens() throws Exception {
        // Blanking one face link and the video link should hide the face drawer item and the video
        // tab, while items that have data stay visible.
        edit("radio.xml", "fb://page/75", "");
        edit("radio.xml", "http://127.0.0.1:8075/video.m3u8", "");
        activity = startPlayer();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navView)).getMenu();
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertFalse(drawer.findItem(R.id.nav_item_face).isVisible());
        assertTrue(drawer.findItem(R.id.nav_item_twitter).isVisible());
        assertFalse(tabs.findItem(R.id.navigation_video).isVisible());
        assertTrue(tabs.findItem(R.id.navigation_noticias).isVisible());

        // Each select returns the Intent the item started; its Uri is the field's text parsed as
        // it is.
        assertEquals(Uri.parse("https://www.radio75.example/"), select(R.id.nav_item_site).getData());
        assertEquals(Uri.parse("https://www.instagram.com/radio75"), select(R.id.nav_item_insta).getData());
        assertEquals(Uri.parse("https://m.me/radio75"), select(R.id.nav_item_messenger).getData());
        Intent tel = select(R.id.nav_item_tel);
        // The phone item dials rather than calls, with tel: added to the stored number.
        assertEquals(Intent.ACTION_DIAL + " tel:+551130007575", tel.getAction() + " " + tel.getData());
        Intent mail = select(R.id.nav_item_mail);
        assertEquals(Intent.ACTION_SENDTO + " mailto:contato@radio75.example", mail.getAction() + " " + mail.getData());
        // Only the location's scheme is checked.
        assertEquals("geo", select(R.id.nav_item_maps).getData().getScheme());
        Intent sobre = select(R.id.nav_item_sobre_app);
        assertEquals(SobreActivity.class.getName(), sobre.getComponent().getClassName());
        // The about item passes the Radio itself as a Serializable extra.
        assertTrue(sobre.getSerializableExtra("Radio") instanceof Radio);
    }

    @Test
    public void socialButtonsOpenTheirAppOrTheBrowser() throws Exception {
        activity = startPlayer();
        // With no matching app installed, the link goes out with no package set, so any browser
        // can open it.
        activity.abrirWhats(null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://wa.me/5511999997575 null", browser.getData() + " " + browser.getPackage());

        // Once the package the activity looks for is installed, the same link is sent with that
        // package set; the face item likewise targets its own app's package.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp.w4b";
        packages.installPackage(installed);
        activity.abrirWhats(null);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://wa.me/5511999997575 com.whatsapp.w4b", app.getData() + " " + app.getPackage());
        installed.packageName = "com.facebook.katana";
        packages.installPackage(installed);
        assertEquals("com.facebook.katana", select(R.id.nav_item_face).getPackage());

        // When an Intent with the app's own URI scheme resolves, abrirWhats is expected to wrap
        // that Intent in a chooser instead.
        Intent whats = new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send?phone=5511999997575"));
        packages.addResolveInfoForIntent(whats, new ResolveInfo());
        activity.abrirWhats(null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's EXTRA_INTENT carries the Uri with that scheme.
        assertEquals(whats.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void exitReleasesThePlayerThenStopsTheService() throws Exception {
        activity = startPlayer();
        // radioService is set once binding delivers the binder that OnDevice.startPlayer arranged.
        RadioService service = activity.radioService;
        // Starting the activity also starts the service, not only binds it.
        assertEquals(RadioService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Robolectric does not run onStartCommand for a started service, so it is called here to
        // put the service in the foreground before exit.
        service.onStartCommand(null, 0, 1);
        // The exit item should release the player at once and show the msg_saida dialog.
        shadowOf(activity).clickMenuItem(R.id.menu_btn_sair);
        assertNull(activity.player);
        assertEquals(activity.getString(R.string.msg_saida), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Three seconds of main-looper time let the delayed steps run: the activity finishes, the
        // foreground state ends and the service is stopped.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(RadioService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void destroyReleasesThePlayerTheLocksAndTheInfoTimer() throws Exception {
        edit("radio.xml", "http://127.0.0.1:8075/video.m3u8", "");
        // Threads alive before the start are recorded, so the info timer is the new thread whose
        // name starts with Timer-, the prefix java.util.Timer gives.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        download();
        ActivityController<PlayerActivity> controller = startPlayer(null);
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && !before.contains(thread))
                .findFirst().get();
        ExoPlayer player = controller.get().player;
        // The video destination is shown before teardown, so destroy also happens with it open.
        Navigation.findNavController(controller.get(), R.id.nav_host_fragment).navigate(R.id.navigation_video);
        shadowOf(Looper.getMainLooper()).idle();

        // The full pause, stop and destroy sequence must release the player, the wake lock and all
        // Wi-Fi locks, and cancel the timer, whose thread then ends within five seconds.
        controller.pause().stop().destroy();
        assertTrue(player.isReleased());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, shadowOf(controller.get().getSystemService(WifiManager.class)).getActiveLockCount());
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    private AlertDialog startAndPrompt(int startsBefore) {
        // EvaluationCount holds the number of earlier starts; a stored 6 gives no prompt, and a
        // stored 7 makes this start the eighth, which prompts.
        RuntimeEnvironment.getApplication().getSharedPreferences("EvaluationCount", Context.MODE_PRIVATE).edit()
                .putInt("EvaluationCount", startsBefore).commit();
        // Reset, so a dialog from an earlier start in the same test is not taken for this one.
        ShadowAlertDialog.reset();
        activity = startPlayer();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingPromptOnEveryEighthStartUntilAnswered() throws Exception {
        assertNull(startAndPrompt(6));
        // The positive button resets the count to 0.
        click(startAndPrompt(7), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("EvaluationCount", Context.MODE_PRIVATE)
                .getInt("EvaluationCount", -1));
        // After the negative button a stored 7 no longer prompts; clearing the Avaliar preferences
        // below makes it prompt again.
        click(startAndPrompt(7), AlertDialog.BUTTON_NEGATIVE);
        assertNull(startAndPrompt(7));

        RuntimeEnvironment.getApplication().getSharedPreferences("Avaliar", Context.MODE_PRIVATE).edit().clear().commit();
        // The neutral button opens a Uri made of compartilhar_part2 followed by the app's package
        // name, and also stops later prompts.
        click(startAndPrompt(7), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Uri.parse(activity.getString(R.string.compartilhar_part2) + "com.uc.App75"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertNull(startAndPrompt(7));
    }
}
