/*
 * Robolectric tests that open each screen of the player the way a user would and check what it
 * shows and which intents, downloads and player volumes follow. openTab and noticia call the
 * inherited download() before anything is read. openTab also sets the controller and activity
 * fields that later steps of the same test use, so it must come first in any test that touches
 * them. Content that loads in the background is awaited with waitFor. Posted work such as fragment
 * transactions and broadcasts is run by idling the main looper before asserting.
 */
package com.uc.App75;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;
import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends OnDevice {
    /**
     * Set by openTab; the video test drives configuration changes through it.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    /**
     * Returns the fragment the nav host shows after selecting tab: the last in its child fragment
     * manager's list, which is the newest one added.
     */
    private Fragment openTab(int tab) {
        download();
        controller = startPlayer(null);
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        // Idling the main looper runs the queued navigation transaction; before that the selected
        // destination may not be in the child fragment list yet.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /**
     * Returns the first news item as the DAO lists it after download().
     */
    private Noticia noticia() {
        download();
        return new RadioDAO(RuntimeEnvironment.getApplication()).listarNoticias().get(0);
    }

    @Test
    public void newsTabListsTheNewsAndNoticiasShowsSharesAndDownloadsOne() throws Exception {
        ListView list = openTab(R.id.navigation_noticias).getView().findViewById(R.id.lvNoticia);
        // The adapter is set only once the news have loaded, so the test waits for it instead of
        // reading it right away.
        waitFor(() -> list.getAdapter() != null);
        // Position 1 is the second item; the title, date and link checked below are that item's.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Festival de música na praça",
                ((TextView) row.findViewById(R.id.tvTituloNoticia)).getText().toString());
        assertEquals("14/12/2026", ((TextView) row.findViewById(R.id.tvDataNoticia)).getText().toString());
        // Clicking it must start an activity whose intent carries the item as a Serializable under
        // the key Noticia.
        list.performItemClick(row, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        Noticia noticia = (Noticia) open.getSerializableExtra("Noticia");
        assertEquals("http://127.0.0.1:8075/noticia2.html", noticia.getLink());

        // The captured intent is reused to start Noticias, so that activity receives exactly the
        // extra the list sent.
        Noticias noticias = Robolectric.buildActivity(Noticias.class, open).setup().get();
        assertEquals(noticia.getLink(), shadowOf((WebView) noticias.findViewById(R.id.webView)).getLastLoadedUrl());
        shadowOf(noticias).clickMenuItem(R.id.item_share);
        // Sharing starts a chooser, and the actual share intent is its EXTRA_INTENT; the shared
        // text is the title plus a URL that differs from the link loaded in the WebView.
        Intent share = shadowOf(noticias).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Festival de música na praça https://www.radio75.example/noticias/2",
                share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(noticias).clickMenuItem(R.id.item_download);
        DownloadManager downloads = noticias.getSystemService(DownloadManager.class);
        // The download menu item must queue exactly one request, and it must be for that same
        // link.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(noticia.getLink()), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void songRequestShowsTheServersReplyAndCancelReturnsToTheRadio() throws Exception {
        DialogFragment form = (DialogFragment) openTab(R.id.navigation_pedir_musica);
        // The form's fields are looked up from the dialog's root view, reached through the send
        // button.
        View view = form.getDialog().findViewById(R.id.btnEnviar).getRootView();
        ((EditText) view.findViewById(R.id.etNome)).setText("Ana");
        ((EditText) view.findViewById(R.id.etEmail)).setText("ana@example.com");
        ((EditText) view.findViewById(R.id.etCidade)).setText("Recife");
        ((EditText) view.findViewById(R.id.etMusica)).setText("Asa Branca #1 100%");
        // The song name holds # and %, which must be percent-encoded in the POST: the server's
        // URLDecoder would reject the bare % in 100%, and the reply must echo both characters
        // unchanged.
        view.findViewById(R.id.btnEnviar).performClick();
        // The reply appears in a second dialog only after the request returns, so the test waits
        // for that dialog's WebView.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.webViewAlert) != null);
        WebView reply = ShadowDialog.getLatestDialog().findViewById(R.id.webViewAlert);
        assertTrue(shadowOf(reply).getLastLoadDataWithBaseURL().data
                .contains("Ana (ana@example.com), de Recife, pediu: Asa Branca #1 100%"));

        // Cancelling the form must navigate back to the radio destination, which is checked after
        // the looper runs the navigation.
        form.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_radio,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void videoTabPlaysTheVideoWithTheRadioSilencedAndFollowsTheOrientation() throws Exception {
        // Set before openTab so that the activity starts in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        View frame = openTab(R.id.navigation_video).getView();
        PlayerView playerView = frame.findViewById(R.id.exoplayerV);
        assertEquals(Uri.parse("http://127.0.0.1:8075/video.m3u8"),
                VideoFragment.player.getCurrentMediaItem().localConfiguration.uri);
        // While the video tab is open, the radio player is silent.
        assertEquals(0f, activity.player.getVolume(), 0f);
        // After a MUTE broadcast, delivered by idling the looper, the video player must read
        // volume 0 as well.
        activity.sendBroadcast(new Intent("MUTE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, VideoFragment.player.getVolume(), 0f);

        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Robolectric's configurationChange recreates the activity unless the activity declares
        // that it handles the change; the assertSame after these steps checks that it was kept, so
        // the player view is moved rather than rebuilt. In portrait the view sits in the
        // fragment's frame, in landscape somewhere else, and it returns to the frame on the next
        // portrait change.
        controller.configurationChange(config);
        assertSame(frame, playerView.getParent());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        assertNotSame(frame, playerView.getParent());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        assertSame(frame, playerView.getParent());
        assertSame(activity, controller.get());

        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_radio);
        shadowOf(Looper.getMainLooper()).idle();
        // Going back to the radio tab restores the radio player's volume to 1.
        assertEquals(1f, activity.player.getVolume(), 0f);
    }

    @Test
    public void aboutShowsTheDeveloperAndVersionAndOpensMailAndSite() throws Exception {
        download();
        SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class).setup().get();
        TextView email = sobre.findViewById(R.id.tvEmailDev);
        // The e-mail address is filled in after loading, so the test waits for non-empty text.
        waitFor(() -> email.getText().length() > 0);
        assertEquals("dev@uc.example", email.getText().toString());
        assertEquals("Versão 1.0", ((TextView) sobre.findViewById(R.id.tvVersion)).getText().toString());
        assertNotNull(((ImageView) sobre.findViewById(R.id.ivLogoDev)).getDrawable());

        email.performClick();
        // The mail link starts a chooser wrapping a SENDTO intent. The scheme-specific part of its
        // data is the address without the mailto scheme, and joining the action and the address
        // lets one assertion check both.
        Intent mail = shadowOf(sobre).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " dev@uc.example", mail.getAction() + " " + mail.getData().getSchemeSpecificPart());
        sobre.findViewById(R.id.tvSiteDev).performClick();
        // The site link starts its intent directly, with no chooser, so the URI is read from that
        // intent's data.
        assertEquals(Uri.parse("https://www.uc.example/"), shadowOf(sobre).getNextStartedActivity().getData());
    }

    @Test
    public void noticiasActivityOpensTheLinkInACustomTab() {
        Noticia noticia = noticia();
        NoticiasActivity tab = Robolectric.buildActivity(NoticiasActivity.class,
                new Intent().putExtra("Noticia", noticia)).setup().get();
        // The activity hands the link on, so the data of the next started intent must be the news
        // link.
        assertEquals(Uri.parse(noticia.getLink()), shadowOf(tab).getNextStartedActivity().getData());
    }
}
