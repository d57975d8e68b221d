/*
 * Collects a name, email, city and song in a dialog and, when Enviar is pressed, sends them in a
 * background task to the request URL stored in RadioDAO. While the request runs a progress dialog
 * is shown; that same dialog is then refilled with a WebView that renders the server's reply as
 * HTML. Cancelling the form broadcasts "Exit_To_Music_Fragment" to the activity.
 */
package com.uc.App75;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

public class PedirMusicaDialog extends DialogFragment {
    private View view;
    private EditText etNome, etEmail, etCidade, etMusica;
    private Button btnEnviar;
    private Radio radio;
    private String nome, email, cidade, musica, resposta;

    /**
     * The empty constructor is the one the framework uses when it recreates the fragment; radio
     * stays null in that case.
     */
    public PedirMusicaDialog() {
    }

    public PedirMusicaDialog(Radio radio){
        this.radio=radio;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        view = getActivity().getLayoutInflater().inflate(R.layout.pedir_musica_fragment, null);
        builder.setView(view);
        etNome = view.findViewById(R.id.etNome);
        etEmail = view.findViewById(R.id.etEmail);
        etCidade = view.findViewById(R.id.etCidade);
        etMusica = view.findViewById(R.id.etMusica);
        btnEnviar = view.findViewById(R.id.btnEnviar);

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TaskEnviar().execute();
            }
        });


        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        getActivity().sendBroadcast(new Intent("Exit_To_Music_Fragment"));
        super.onCancel(dialog);
    }

    private class TaskEnviar extends AsyncTask<Void, Void, Void> {

        private Dialog dialog;

        @Override
        protected void onPreExecute() {
            // A separate Dialog carries the progress and then the result, so the form dialog stays
            // open underneath.
            dialog = new Dialog(getContext(),R.style.DialogStyle);
            View view = getLayoutInflater().inflate(R.layout.layout_dialog_progress, null);
            dialog.setContentView(view);
            dialog.setTitle("Pedir Musica");
            dialog.show();
            // The fields are read here on the main thread, before doInBackground, and stored in
            // fields that the background step reads.
            nome = String.valueOf(etNome.getText());
            email = String.valueOf(etEmail.getText());
            cidade = String.valueOf(etCidade.getText());
            musica = String.valueOf(etMusica.getText());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpConnection httpConnection = new HttpConnection(getContext());
            RadioDAO radioDAO = new RadioDAO(getContext());
            // The reply is kept as a string in resposta for onPostExecute to display.
            resposta = httpConnection.pedirMusica(radioDAO.pegarUrlPedir(),nome,email,cidade,musica);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            View view = getLayoutInflater().inflate(R.layout.alert_view, null);
            dialog.setContentView(view);
            dialog.setTitle("Pedir Musica");
            WebView wv = view.findViewById(R.id.webViewAlert);
            // The reply string is rendered as HTML with UTF-8 encoding and no base URL.
            wv.loadDataWithBaseURL(null,resposta,"text/html","UTF-8",null);
            dialog.show();

            super.onPostExecute(aVoid);
        }
    }
}
