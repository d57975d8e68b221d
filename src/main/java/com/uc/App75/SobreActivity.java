/*
 * Shows an about screen for the developer. onCreate reads the Radio extra and starts CarregaTask,
 * which loads a Sobre record through RadioDAO off the main thread. When the task finishes, its
 * main-thread callback fills the logo, email and site views from that record and the version from
 * the package manager. The email and site click handlers build external intents from the same
 * record, so sobre is the state shared between the task and the handlers.
 */
package com.uc.App75;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;


public class SobreActivity extends AppCompatActivity {

    private ImageView ivLogo;
    private TextView tvEmail;
    private TextView tvSite;
    private TextView tvVersion;
    /**
     * Written by CarregaTask on its background thread and null until then, which both click
     * handlers check.
     */
    private Sobre sobre;
    private Radio radio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radio = (Radio) getIntent().getSerializableExtra("Radio");
        // Started before setContentView, but onPostExecute runs on the main thread only after
        // onCreate returns, so the view fields below are assigned by the time it uses them.
        new CarregaTask().execute();
        setContentView(R.layout.sobre);
        ivLogo = findViewById(R.id.ivLogoDev);
        tvEmail = findViewById(R.id.tvEmailDev);
        tvSite = findViewById(R.id.tvSiteDev);
        tvVersion = findViewById(R.id.tvVersion);
        Toolbar toolbar = findViewById(R.id.toolbar3);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Does nothing until CarregaTask has loaded sobre.
     */
    public void enviarEmail(View view) {
        if (sobre == null) return;
        // The mailto URI carries the stored address, so the chooser offers apps that handle SENDTO
        // for that recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", sobre.getEmailDev(), null));
        intent.putExtra(Intent.EXTRA_EMAIL, sobre.getEmailDev());
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.extra_subject_email) + " " + getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.extra_text_email));
        startActivity(Intent.createChooser(intent, (getString(R.string.enviarEmail))));
    }

    /**
     * Also does nothing until CarregaTask has loaded sobre.
     */
    public void irSite(View view) {
        if (sobre == null) return;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sobre.getSiteDev())));
    }

    public void voltar(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class CarregaTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built in onPreExecute on the main thread with the activity as context, then used from
         * doInBackground.
         */
        private RadioDAO radioDAO;
        private PackageInfo info;

        @Override
        protected void onPreExecute() {
            radioDAO = new RadioDAO(SobreActivity.this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and only stores the result, leaving every view update to
            // onPostExecute.
            sobre = radioDAO.pegaSobre();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ivLogo.setImageBitmap(sobre.getLogoDev());
            tvEmail.setText(sobre.getEmailDev());
            tvSite.setText(sobre.getSiteDev());
            try {
                // Flags 0 request only basic package data, which is enough for versionName.
                info = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                info = null;
            }
            tvVersion.setText(getString(R.string.version) + " " + info.versionName);

            super.onPostExecute(aVoid);
        }
    }


}
