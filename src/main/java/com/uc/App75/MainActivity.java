/*
 * Runs startup on an AsyncTask: connectivity is checked first, then the XML files and images are
 * downloaded, and whether radio.xml can be read decides the next screen on the main thread.
 */
package com.uc.App75;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: downloads the radio's data and opens the player, or OffLine when there is no
 * connectivity or no radio data could be had.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TaskCarregar().execute();
    }

    private class TaskCarregar extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (!new NetManager(MainActivity.this).hasConnectivity()) {
                return false;
            }
            HttpConnection httpConnection = new HttpConnection(MainActivity.this);
            httpConnection.baixarXmls();
            httpConnection.baixarImagens();
            // Only the saved radio.xml decides, so a failed download of the other files still
            // opens the player, and a radio.xml saved by an earlier run counts as data.
            return new RadioDAO(MainActivity.this).pegadados() != null;
        }

        @Override
        protected void onPostExecute(Boolean temDados) {
            startActivity(new Intent(MainActivity.this, temDados ? PlayerActivity.class : OffLine.class));
            // Finishing removes the launcher, so going back from the next screen does not return
            // here.
            finish();
        }
    }
}
