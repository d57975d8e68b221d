/*
 * Opens the link of the news item passed under the "Noticia" extra in a Custom Tab whose toolbar
 * uses colorPrimary; the activity sets no layout of its own and finishes when back is pressed.
 */
package com.uc.App75;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public class NoticiasActivity extends AppCompatActivity {
    private Noticia noticia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noticia = (Noticia) getIntent().getSerializableExtra("Noticia");
        abrirChromeTabs(noticia.getLink());

    }

    private void abrirChromeTabs(String link) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // ContextCompat resolves the color resource into the int value the builder expects.
        int colorInt = ContextCompat.getColor(this,R.color.colorPrimary);
        builder.setToolbarColor(colorInt);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(link));

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
