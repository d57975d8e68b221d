/*
 * Builds a Media3 ExoPlayer for an HLS live stream and starts playback. prepare returns the player
 * so a PlayerView can show it, and exit stops and releases the player created by the last prepare.
 */
package com.uc.App75;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.OptIn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

public class VideoPlayer {
    private ExoPlayer player;
    private Context ctx;


    @OptIn(markerClass = UnstableApi.class)
    public ExoPlayer prepare(Context ctx, String urlStreamVideo) {
        this.ctx = ctx;
        Uri videoUri = Uri.parse(urlStreamVideo);

        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        // The live configuration asks the player to stay 5000 ms behind the live edge.
        MediaItem mediaItem = MediaItem.fromUri(videoUri).buildUpon().setLiveConfiguration(
                new MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(5000).build()).build();
        HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(mediaItem);

        player = new ExoPlayer.Builder(ctx)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(ctx).setLiveTargetOffsetMs(5000))
                .build();

        player.setMediaSource(hlsMediaSource);
        // Seeks to window 0 at 0 ms before prepare loads the source.
        player.seekTo(0, 0);
        player.prepare();
        // Passing true lets the player manage audio focus, so it reacts when another app takes
        // focus.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(true);
        player.play();

        return player;
    }

    public void exit(){
        player.stop();
        player.release();
        player = null;
    }
}
