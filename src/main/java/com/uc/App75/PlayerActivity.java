/*
 * Main radio screen. It loads a Radio and a Sobre record from RadioDAO and passes the Radio on in
 * three ways: to the navigation destinations in a bundle, to RadioService as an intent extra, and
 * to NavigationSelect for drawer taps. onCreate wires the drawer, the bottom tabs and an ExoPlayer
 * built by RadioPlayer from the stream URL. It also takes wake and Wi‑Fi locks and starts a Timer
 * that polls program info into the header. The service binding, the status receiver, the Timer,
 * the player and the locks live for the activity instance and are released in onDestroy. sair
 * stops playback at once, then finishes the activity and stops the service after a delay.
 */
package com.uc.App75;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the drawer's item listener so that taps in navigationView arrive in
 * onNavigationItemSelected, which is registered in onCreate.
 */
public class PlayerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    //basic widgets
    private ImageView fabWhats, btnPlayPause, ivImgProg;
    /**
     * Bottom tab bar: NavigationUI ties it to navController, and verificaButtons hides tabs whose
     * Radio fields are empty.
     */
    private BottomNavigationView navView;

    private PlayerView playerView;

    //text view
    private TextView textostatus1, textostatus2;

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private NavController navController;
    //var globais
    private Bundle bundle;
    /**
     * Loaded once in onCreate, then shared by the bundle, the service intent, verificaButtons,
     * getInfo, chamaIntent calls and NavigationSelect.
     */
    private Radio radio;
    private Sobre sobre;
    private AppBarConfiguration appBarConfiguration;

    //conect
    private Intent iService;
    /**
     * Null before onServiceConnected runs and again after onServiceDisconnected.
     */
    protected RadioService radioService;

    //rec
    private RadioUpdateReceiver rReceiver;

    private WifiManager wm;
    private WifiManager.WifiLock wifilock;
    private PowerManager pm;
    private PowerManager.WakeLock wake;
    /**
     * Created in getInfo and cancelled in onDestroy; it drives the repeating program-info poll.
     */
    private Timer timer;

    /**
     * Built once in onCreate; sair releases it and sets it back to null, so player() and onDestroy
     * test for null before using it.
     */
    ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Two separate RadioDAO instances read the radio data and the about data, and both must be
        // loaded before the bundle and verificaButtons use them.
        radio = new RadioDAO(this).pegadados();
        sobre = new RadioDAO(this).pegaSobre();

        //put radio dados in bundle
        bundle = new Bundle();
        // The key "Radio" matches the argument name that is added to each destination below, so
        // fragments can read the value from either source.
        bundle.putSerializable("Radio", radio);

        // One intent is reused for bindService here, startService in onStart and stopService in
        // sair.
        iService = new Intent(this, RadioService.class);
        iService.putExtra("Radio", radio);


        // BIND_AUTO_CREATE creates the service if it is not running; radioService is filled in
        // later and asynchronously by sConnect.
        bindService(iService, sConnect, BIND_AUTO_CREATE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        fabWhats = findViewById(R.id.fabWhats);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        ivImgProg = findViewById(R.id.imgProg);
        textostatus1 = findViewById(R.id.textostatus1);
        textostatus2 = findViewById(R.id.textostatus2);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawerLayout);

        // The toggle puts the drawer icon on the toolbar; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);

        //botton navigation
        navView = findViewById(R.id.nav_view);

        // These four IDs are top-level destinations, so the action bar shows no Up arrow on them.
        // Chat is not listed among them. setOpenableLayout lets the toolbar icon open
        // drawerLayout.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_radio, R.id.navigation_video, R.id.navigation_pedir_musica, R.id.navigation_noticias)
                .setOpenableLayout(drawerLayout)
                .build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // The bundle becomes the start destination's arguments.
        navController.setGraph(R.navigation.mobile_navigation, bundle);

        //argumentation bundle
        NavArgument navArgument = new NavArgument.Builder().setDefaultValue(radio).build();
        navController.getGraph().findNode(R.id.navigation_radio).addArgument("Radio", navArgument);
        navController.getGraph().findNode(R.id.navigation_video).addArgument("Radio", navArgument);
        navController.getGraph().findNode(R.id.navigation_pedir_musica).addArgument("Radio", navArgument);
        navController.getGraph().findNode(R.id.navigation_noticias).addArgument("Radio", navArgument);
        navController.getGraph().findNode(R.id.navigation_chat).addArgument("Radio", navArgument);

        // NavigationUI would show destination titles; the next two calls hide the title and the Up
        // arrow regardless.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The locks are taken before the player is prepared, so the CPU and Wi‑Fi stay up for
        // streaming.
        powerManager();

        //get info the program, listener, etc
        getInfo();

        //verify count to share
        verificaShare();

        //verify buttons
        verificaButtons();

        // A fresh activity starts with player null, so the player and its view are set up once per
        // instance. setKeepScreenOn keeps the display on while the view is attached.
        if (player == null) {
            player = new RadioPlayer(this).prepare(radio.getUrlStream());


            playerView = findViewById(R.id.exoplayer);
            playerView.setPlayer(player);
            playerView.setKeepScreenOn(true);

        }

        // Passing false makes player() toggle playback instead of forcing it on.
        btnPlayPause.setOnClickListener(view ->
                player(false)
        );

    }

    /*
    verify if buttons will be visible or not
     */
    private void verificaButtons() {
        // Each check hides the matching entry when its field is null or empty. For example, an
        // empty urlFace hides nav_item_face and leaves the other entries as they are. If an
        // exception is thrown, the catch ends the remaining checks at that point.
        try {
            if (radio.getUrlSite() == null || radio.getUrlSite().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_site).setVisible(false);

            if (radio.getUrlFace() == null || radio.getUrlFace().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_face).setVisible(false);

            if (radio.getUrlTwitter() == null || radio.getUrlTwitter().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_twitter).setVisible(false);

            if (radio.getUrlInsta() == null || radio.getUrlInsta().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_insta).setVisible(false);

            if (radio.getUrlWhats() == null || radio.getUrlWhats().isEmpty()) {
                // INVISIBLE rather than GONE, so the WhatsApp button still takes its space in the
                // layout.
                fabWhats.setVisibility(View.INVISIBLE);
            }

            if (radio.getUrlMessenger() == null || radio.getUrlMessenger().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_messenger).setVisible(false);

            if (radio.getTelefone() == null || radio.getTelefone().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_tel).setVisible(false);

            if (radio.getUrlContato() == null || radio.getUrlContato().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_mail).setVisible(false);

            if (radio.getLocation() == null || radio.getLocation().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_maps).setVisible(false);

            if (sobre.getEmailDev() == null || sobre.getEmailDev().isEmpty())
                navigationView.getMenu().findItem(R.id.nav_item_sobre_app).setVisible(false);

            // These three hide bottom tabs through navView's menu, not drawer entries.
            if (radio.getUrlStreamVideo() == null || radio.getUrlStreamVideo().isEmpty())
                navView.getMenu().findItem(R.id.navigation_video).setVisible(false);

            if (radio.getUrlPedirMusica() == null || radio.getUrlPedirMusica().isEmpty())
                navView.getMenu().findItem(R.id.navigation_pedir_musica).setVisible(false);

            if (radio.getTituloNoticia() == null || radio.getTituloNoticia().isEmpty())
                navView.getMenu().findItem(R.id.navigation_noticias).setVisible(false);

            if (radio.getUrlChat() == null || radio.getUrlChat().isEmpty()) {

            }

            if (radio.getTituloNoticia().isEmpty() && radio.getUrlStreamVideo().isEmpty() &&
                    radio.getUrlPedirMusica().isEmpty()) {
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onStart() {
        // Each start returns to the radio destination with the bundle. startService keeps the
        // service running beyond the binding, until stopService is called in sair.
        navController.navigate(R.id.navigation_radio, bundle);
        startService(iService);
        super.onStart();
    }

    protected void navigateToMusicFragment() {
        // Same navigation as onStart, for callers outside the lifecycle.
        navController.navigate(R.id.navigation_radio, bundle);
    }

    /*
    called player
     */
    protected void player(boolean fromLabelClickListener) {
        // true forces playback on; false flips the current play-when-ready flag, so playing goes
        // to paused and paused goes to playing. With player null (after sair) nothing happens.
        if (player != null)
            if (fromLabelClickListener) {
                player.setPlayWhenReady(true);
            } else player.setPlayWhenReady(!player.getPlayWhenReady());

    }

    @Override
    protected void onResume() {
        // Registered once per activity instance; onDestroy unregisters it.
        if (rReceiver == null) {
            // One receiver instance handles all twelve action strings, each registered with its
            // own filter. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within
            // this app.
            rReceiver = new RadioUpdateReceiver(this);

            registerReceiver(rReceiver, new IntentFilter("Conectando..."), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("Carregando..."), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("Tocando"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("play"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("Parado"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("Pausado"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("conectado"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("Sem conex\u00e3o"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("Stream indispon\u00edvel"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("UpdateTitle"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("Exit_To_Music_Fragment"),
                    Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(rReceiver, new IntentFilter("Update_Player_Audio"),
                    Context.RECEIVER_NOT_EXPORTED);
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_sair; its menu_btn_sair item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_sair, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The exit item runs sair and consumes the event; every other item goes to the superclass.
        if (item.getItemId() == R.id.menu_btn_sair) {
            sair();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // The drawer closes first, then NavigationSelect, given this activity and radio, acts on
        // the item. Returning true shows the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        new NavigationSelect(this, radio).verificaMenuSelected(item, this);

        return true;
    }





    @Override
    protected void onDestroy() {
        // Tear-down releases what onCreate and onResume set up: the binding, the receiver, the
        // poll Timer, the player and both locks.
        unbindService(sConnect);
        unregisterReceiver(rReceiver);
        timer.cancel();
        if (player != null) player.release();
        // The wake lock was taken with a timeout, so the system may already have released it.
        // Releasing an unheld wake lock throws, hence the isHeld check.
        if (wake.isHeld()) wake.release();
        wifilock.release();
        super.onDestroy();
    }

    /**
     * Passes the main and alternate WhatsApp URLs and the label string to chamaIntent. Its public
     * (View) signature fits a layout click handler.
     */
    public void abrirWhats(View v) {
        chamaIntent(radio.getUrlWhats(), radio.getUrlWhatsAlt(), getString(R.string.whats));
    }

    public void abrirChat(View v) {

        // Chat has no bottom tab, so it is reached through this handler, with the bundle as
        // arguments.
        navController.navigate(R.id.navigation_chat, bundle);

    }

    protected void sair() {
        // Playback stops and the player is released at once. Setting it to null makes player() and
        // onDestroy skip it afterwards.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
        dialog = builder.create();
        dialog.setMessage(getString(R.string.msg_saida));
        dialog.show();

        // After 3000 ms the dialog closes and the activity finishes. stopForeground(true) takes
        // the service out of the foreground and removes its notification, then the service is
        // stopped.
        new Handler().postDelayed(() -> {
            dialog.cancel();
            finish();
            radioService.stopForeground(true);
            stopService(iService);
        }, 3000);
    }

    //service
    private ServiceConnection sConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds only for a binder returned by RadioService's LocalBinder in this
            // process.
            radioService = ((RadioService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            radioService = null;
        }
    };

    public void atualizaBtn(boolean playing) {
        // Shows the pause icon while playing, as the action a tap would take, and the play icon
        // otherwise.
        if (playing) {
            btnPlayPause.setImageResource(R.mipmap.pause);

        } else
            btnPlayPause.setImageResource(R.mipmap.play);

    }

    protected void updateInfo(Bitmap b, String info1, String info2) {
        // Called from the Timer thread, so the view changes are posted to the UI thread. A null
        // bitmap hides the image with GONE; null texts keep whatever text is already shown.
        runOnUiThread(() -> {
            if (b != null) {
                ivImgProg.setImageBitmap(b);
            } else ivImgProg.setVisibility(View.GONE);

            if (info1 != null) {
                textostatus1.setText(info1);
            }

            if (info2 != null) {
                textostatus2.setText(info2);
            }
        });
    }

    /*
    get info about program on site if exist in this site
     */
    protected void getInfo() {
        // The task first runs with no delay, then every 120000 ms (two minutes) on the Timer's own
        // thread, so pegaInfo runs off the main thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    Info info = new RadioDAO(PlayerActivity.this).pegaInfo();
                    if (info != null && info.getDisplay() != null) {

                        // The display value picks one of three layouts: "programacao", "Sem
                        // conexão" or "site". Any other value leaves the header unchanged.
                        switch (info.getDisplay()) {
                            case "programacao":

                                // If the site URL contains the host's name, the name appears alone
                                // on the second line. Otherwise, when both names are non-empty, a
                                // program "Morning" with host "Max" gives info_part1 + " Morning"
                                // on the first line and info_part2 + " Max" on the second. Failing
                                // both, only the photo is updated.
                                if (radio.getUrlSite() != null && radio.getUrlSite().contains(info.getNomeLocutor())) {

                                    updateInfo(info.getFotoLocutor(),
                                            getString(R.string.info_part1) + " " + info.getNomePrograma(),
                                            info.getNomeLocutor());

                                } else if (!info.getNomeLocutor().isEmpty() &&
                                        !info.getNomePrograma().isEmpty()) {

                                    updateInfo(info.getFotoLocutor(),
                                            getString(R.string.info_part1) + " " + info.getNomePrograma(),
                                            getString(R.string.info_part2) + " " + info.getNomeLocutor());

                                } else updateInfo(info.getFotoLocutor(), null, null);


                                break;

                            case "Sem conex\u00e3o":

                                // Without a connection, the current-song text fills the first line
                                // and the second line keeps its text.
                                updateInfo(info.getFotoLocutor(),
                                        info.getMusicaAtual(), null);

                                break;

                            case "site":
                                //atualiza Nome do site e slogan
                                updateInfo(info.getFotoLocutor(), info.getNomeSite(),
                                        info.getSloganSite());
                                break;

                        }

                    }
                } catch (StringIndexOutOfBoundsException e) {
                    // Catching these keeps the exception from leaving run(), which would end the
                    // Timer's thread and every later poll.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 120000);
    }


    private void powerManager() {

        pm = (PowerManager) getSystemService(POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps the CPU running while the screen is off.
        wake = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:MyWakeLock");

        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WIFI_MODE_FULL_HIGH_PERF asks the Wi‑Fi radio to stay in high-performance mode while the
        // lock is held.
        wifilock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "wifilock");

        // 4 × 60 × 60 × 1000 = 14,400,000 ms; after that the system drops the wake lock by itself.
        final long MAX_WAKE_LOCK_TIME_MILLIS = 4 * 60 * 60 * 1000L; // 4 horas
        wake.acquire(MAX_WAKE_LOCK_TIME_MILLIS);
        // The Wi-Fi lock is taken with no timeout, so it stays held until onDestroy releases it.
        wifilock.acquire();
    }


    /*
    Verify need to show ask to share
     */
    private void verificaShare() {
        //sharedPreferences to evaluation
        SharedPreferences preference = getSharedPreferences("Avaliar", MODE_PRIVATE);
        // The answer flag and the launch counter live in two separate preference files.
        SharedPreferences.Editor editor = preference.edit();

        //sharedPreferences to counter
        SharedPreferences preferenceCounter = getSharedPreferences("EvaluationCount", MODE_PRIVATE);
        SharedPreferences.Editor editorCounter = preferenceCounter.edit();


        // Each onCreate either raises the counter or, when it reads 7, resets it to 0 and may
        // prompt. Starting from 0, launches one to seven store 1 to 7, and the eighth launch reads
        // 7 and prompts, so the prompt comes every eighth launch.
        if (preferenceCounter.getInt("EvaluationCount", 0) == 7) {

            editorCounter.putInt("EvaluationCount", 0);
            editorCounter.apply();

            // The flag defaults to true, so the prompt keeps returning until "Avaliar" or "Não
            // Avaliar" stores false. "Depois" stores true.
            if (preference.getBoolean("NotAvaliable", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);

                builder.setView(R.layout.layout_avalie);

                builder.setPositiveButton("Depois", (DialogInterface dialog, int id) -> {
                    editor.putBoolean("NotAvaliable", true);
                    editor.apply();
                });
                builder.setNeutralButton("Avaliar", (dialog, id) -> {
                    editor.putBoolean("NotAvaliable", false);
                    editor.apply();
                    // The store address is the compartilhar_part2 string followed by this app's
                    // package name.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.compartilhar_part2) + getPackageName())));

                });
                builder.setNegativeButton("N\u00e3o Avaliar", (dialog, id) -> {
                    editor.putBoolean("NotAvaliable", false);
                    editor.apply();

                });
                builder.show();


            }


        } else {
            editorCounter.putInt("EvaluationCount", preferenceCounter.getInt("EvaluationCount", 0) + 1);
            editorCounter.apply();
        }

    }

    /*
    Receives the url and package's name to verify if this app is on device.
    If doesnt, go to this url.
    OBS.: in Facebook, Twitter and Whatsapp is included "lite" version and business version app's package
     */
    void chamaIntent(String url, String urlAlt, String name) {

        Toast.makeText(this, "aguarde... redirecionando...", Toast.LENGTH_LONG).show();

        Uri uri = Uri.parse(url);
        Uri uriAlt = Uri.parse(urlAlt);

        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        Intent iAlt = new Intent(Intent.ACTION_VIEW, uriAlt);
        PackageManager manager = getPackageManager();
        // With flags 0, queryIntentActivities lists the activities that can VIEW each URI. If the
        // main list is non-empty, a chooser titled with name opens; the alternate list result is
        // computed but not used below.
        List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
        List<ResolveInfo> infosAlt = manager.queryIntentActivities(iAlt, 0);
        boolean isIntentSafe = infos.size() > 0;
        boolean isIntentSafeAlt = infosAlt.size() > 0;

        if (isIntentSafe) {
            startActivity(Intent.createChooser(i, name));
        } else {
            // Only the exact names "Facebook", "Twitter" and "Whatsapp" pick a package pair; any
            // other name leaves both null.
            String packageApp = null, packageAppAlt = null;

            //packages of social medias
            if ("Facebook".equals(name)) {
                packageApp = "com.facebook.katana";
                packageAppAlt = "com.facebook.lite";
            }
            if ("Twitter".equals(name)) {
                packageApp = "com.twitter.android";
                packageAppAlt = "com.twitter.android.lite";
            }
            if ("Whatsapp".equals(name)) {
                packageApp = "com.whatsapp";
                packageAppAlt = "com.whatsapp.w4b";
            }
            //confirms that the app is installed and opens it, if not, opens in browser.
            if (checaPackage(packageApp)) {
                iAlt.setPackage(packageApp);
                startActivity(iAlt);

            } else if (checaPackage(packageAppAlt)) {
                iAlt.setPackage(packageAppAlt);
                startActivity(iAlt);

            } else startActivity(new Intent(Intent.ACTION_VIEW, uriAlt));

        }
    }

    /**
     * @param packageName is the package needed to verify something
     * @return boolean if the package is installed or not
     */
    private boolean checaPackage(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // giving false. For an installed package, the version number text differs from the
            // package name, giving true.
            return !String.valueOf(getPackageManager().
                    getPackageInfo(packageName, 0).versionCode).equals(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
