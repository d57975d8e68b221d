/*
 * Creates and starts an ExoPlayer for a stream URL and listens to it, turning its callbacks into
 * broadcasts whose action is the status text itself, so a receiver can show the action as a
 * message. A new title in the stream's metadata is broadcast as UpdateTitle, with the title as an
 * extra.
 */
package com.uc.App75;

import android.content.Context;
import android.content.Intent;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Builds the ExoPlayer for the radio's audio stream and broadcasts each change of its state as one
 * of the status actions that PlayerActivity registers RadioUpdateReceiver for.
 */
public class RadioPlayer implements Player.Listener {
    private final Context context;

    public RadioPlayer(Context context) {
        this.context = context;
    }

    public ExoPlayer prepare(String url) {
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        player.addListener(this);
        // Sent before preparation starts, so it is the first status a receiver sees.
        status("Conectando...");
        player.setMediaItem(MediaItem.fromUri(url));
        // Passing true makes ExoPlayer handle audio focus, so losing focus changes playWhenReady
        // and reaches onPlayWhenReadyChanged as Pausado.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.prepare();
        // Playback begins as soon as the stream is ready, which fires onPlayWhenReadyChanged with
        // Tocando.
        player.setPlayWhenReady(true);
        return player;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // STATE_IDLE is not broadcast.
        if (state == Player.STATE_BUFFERING) {
            status("Carregando...");
        } else if (state == Player.STATE_READY) {
            status("conectado");
        } else if (state == Player.STATE_ENDED) {
            status("Parado");
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        status(playWhenReady ? "Tocando" : "Pausado");
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Only a failed network connection maps to Sem conexão; every other error code reports the
        // stream as unavailable.
        status(error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
                ? "Sem conex\u00e3o" : "Stream indispon\u00edvel");
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        if (mediaMetadata.title != null) {
            context.sendBroadcast(new Intent("UpdateTitle").putExtra("title", mediaMetadata.title.toString()));
        }
    }

    private void status(String action) {
        context.sendBroadcast(new Intent(action));
    }
}
