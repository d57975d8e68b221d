/*
 * Plays the radio's video stream in a Media3 PlayerView and moves that view into a full-screen
 * Dialog when the device turns to landscape, then back into main_media_frame on portrait.
 * onViewCreated gets a started ExoPlayer from VideoPlayer and keeps it in the static player field.
 * The fullScreen flag survives recreation through the instance-state bundle and decides which way
 * onConfigurationChanged moves the view. The lifecycle callbacks also send "Update_Player_Audio"
 * and "play" broadcasts, and a RadioUpdateReceiver listens for "MUTE" while the fragment is
 * resumed.
 */
package com.uc.App75;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

public class VideoFragment extends Fragment {
    private Bundle bundle;
    private Radio radio;

    private View view;
    private RadioUpdateReceiver rReceiver;
    private PlayerView playerView;
    private VideoPlayer vPlayer;
    private Dialog mFullScreenDialog;
    private boolean fullScreen = false;
    /**
     * Static, so it holds the most recently prepared player across fragment instances and can be
     * read without a fragment reference.
     */
    public static ExoPlayer player;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        bundle = getArguments();
        // Libera a tela para mudar para Landscape ou Portrait conforme a mudanca do dispositivo
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // Precondition: the fragment must be created with arguments holding a serializable Radio
        // under "Radio".
        radio = (Radio) bundle.getSerializable("Radio");
        view = inflater.inflate(R.layout.video_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // Restores the previous full-screen state, so the next orientation change is compared
            // against it.
            fullScreen = savedInstanceState.getBoolean("fullScreen");
        }

        playerView = view.findViewById(R.id.exoplayerV);
        vPlayer = new VideoPlayer();

        // With an empty URL no player is prepared or attached, and the view stays empty.
        if (!radio.getUrlStreamVideo().isEmpty()) {
            player = vPlayer.prepare(getContext(), radio.getUrlStreamVideo());
            playerView.setPlayer(player);
            playerView.setKeepScreenOn(true);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    //Mostra o player em tela cheia dentro de um Dialog, sem abrir uma nova activity
    private void openFullScreen() {
        mFullScreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                //Reseta a orientacao para Portrait
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onBackPressed();
            }
        };
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        mFullScreenDialog.addContentView(playerView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreen = true;
        // FILL stretches the video over the whole dialog regardless of aspect ratio;
        // closeFullscreenDialog restores FIT.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        mFullScreenDialog.show();

        //Esconde a barra de status durante o video
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void closeFullscreenDialog() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) view.findViewById(R.id.main_media_frame)).addView(playerView);
        fullScreen = false;
        mFullScreenDialog.dismiss();
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        //mostra a barra de status depois do video
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE
        );
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //Salva o estado de full screen
        outState.putBoolean("fullScreen", fullScreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only transitions act. Landscape while embedded opens full screen, portrait while full
        // screen closes it, and any other combination does nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !fullScreen) {
            openFullScreen();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && fullScreen) {
            closeFullscreenDialog();
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onPause() {
        getActivity().unregisterReceiver(rReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        getActivity().sendBroadcast(new Intent("play"));
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        getActivity().sendBroadcast(new Intent("Update_Player_Audio").putExtra("status", false));
        super.onStart();
    }

    @Override
    public void onResume() {
        // Reused across pause and resume, so onPause unregisters the same instance that was
        // registered.
        if (rReceiver == null) {
            rReceiver = new RadioUpdateReceiver();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // RECEIVER_EXPORTED lets "MUTE" broadcasts from other apps reach this receiver as
            // well.
            getActivity().registerReceiver(rReceiver,
                    new IntentFilter("MUTE"), Context.RECEIVER_EXPORTED);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // Detaches the view from the player before vPlayer.exit releases that player below.
        playerView.setPlayer(null);
        playerView = null;
        getActivity().sendBroadcast(new Intent("Update_Player_Audio").putExtra("status", true));

        // With an empty video URL no player was prepared, so there is none to release.
        if (!radio.getUrlStreamVideo().isEmpty()) vPlayer.exit();
        vPlayer = null;
        super.onDestroy();
    }
}
