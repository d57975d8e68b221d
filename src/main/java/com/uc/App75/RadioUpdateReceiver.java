/*
 * Dispatches on the action string. Control actions act and return without a toast, while status
 * actions may update the button and then fall through to a toast showing the action text, or the
 * title for UpdateTitle. The no-argument constructor leaves activity null, so the cases that touch
 * activity need the one-argument constructor.
 */
package com.uc.App75;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Acts on the actions that PlayerActivity, and VideoFragment for MUTE, register it for: the
 * player's statuses show on screen and the play/pause icon follows them; the radio is silenced
 * while a video plays and comes back after.
 */
public class RadioUpdateReceiver extends BroadcastReceiver {
    private final PlayerActivity activity;

    public RadioUpdateReceiver() {
        this(null);
    }

    public RadioUpdateReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "MUTE":
                // This acts on VideoFragment's static player, not the activity, so it works with
                // either constructor.
                VideoFragment.player.setVolume(0f);
                return;
            case "Exit_To_Music_Fragment":
                activity.navigateToMusicFragment();
                return;
            case "Update_Player_Audio":
                if (activity.player != null) {
                    // A missing status extra defaults to true, which restores full volume.
                    activity.player.setVolume(intent.getBooleanExtra("status", true) ? 1f : 0f);
                }
                return;
            case "play":
                activity.player(true);
                return;
            case "UpdateTitle":
                // The title replaces the action, so the toast below shows the title.
                action = intent.getStringExtra("title");
                break;
            case "Tocando":
                activity.atualizaBtn(true);
                break;
            case "Pausado":
            case "Parado":
            case "Sem conex\u00e3o":
            case "Stream indispon\u00edvel":
                activity.atualizaBtn(false);
                break;
        }
        // Actions with no case, such as Conectando or conectado, also reach here and are shown as
        // they are.
        Toast.makeText(context, action, Toast.LENGTH_SHORT).show();
    }
}
