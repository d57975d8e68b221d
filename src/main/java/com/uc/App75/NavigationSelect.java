/*
 * Maps a drawer item id to an Intent built from the Radio's fields. Most items view, dial or send
 * to the field's URI directly; the face and twitter items go through PlayerActivity.chamaIntent
 * with a primary and an alternative URL; the about item starts SobreActivity with the Radio as an
 * extra.
 */
package com.uc.App75;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

/**
 * Opens what each item of PlayerActivity's drawer stands for.
 */
public class NavigationSelect {
    private final Context context;
    private final Radio radio;

    public NavigationSelect(Context context, Radio radio) {
        this.context = context;
        this.radio = radio;
    }

    /**
     * Ids not matched below fall through and do nothing.
     */
    public void verificaMenuSelected(MenuItem item, PlayerActivity activity) {
        int id = item.getItemId();
        if (id == R.id.nav_item_site) {
            abrir(Intent.ACTION_VIEW, radio.getUrlSite());
        } else if (id == R.id.nav_item_face) {
            activity.chamaIntent(radio.getUrlFace(), radio.getUrlFaceAlt(), "Facebook");
        } else if (id == R.id.nav_item_twitter) {
            activity.chamaIntent(radio.getUrlTwitter(), radio.getUrlTwitterAlt(), "Twitter");
        } else if (id == R.id.nav_item_insta) {
            abrir(Intent.ACTION_VIEW, radio.getUrlInsta());
        } else if (id == R.id.nav_item_messenger) {
            abrir(Intent.ACTION_VIEW, radio.getUrlMessenger());
        } else if (id == R.id.nav_item_tel) {
            // telefone is stored without a scheme, so tel: is added; a number n becomes tel:n, and
            // ACTION_DIAL opens the dialer without placing the call.
            abrir(Intent.ACTION_DIAL, "tel:" + radio.getTelefone());
        } else if (id == R.id.nav_item_mail) {
            abrir(Intent.ACTION_SENDTO, radio.getUrlContato());
        } else if (id == R.id.nav_item_maps) {
            abrir(Intent.ACTION_VIEW, radio.getLocation());
        } else if (id == R.id.nav_item_sobre_app) {
            // Radio is Serializable through Registro, which lets it travel as this extra.
            context.startActivity(new Intent(context, SobreActivity.class).putExtra("Radio", radio));
        }
    }

    private void abrir(String action, String url) {
        context.startActivity(new Intent(action, Uri.parse(url)));
    }
}
