/*
 * Lists stored news items and opens the chosen one in the Noticias activity. On creation it locks
 * the host activity to portrait and starts a background task that, when the device has
 * connectivity, downloads the XML data and images, then always reads the list from RadioDAO, so
 * stored items are shown even offline. A progress dialog covers the load, and the adapter is set
 * and the dialog dismissed only when the task finishes, back on the main thread.
 */
package com.uc.App75;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

public class NoticiasFragment extends Fragment {
    private View view;
    private Bundle bundle;
    private Radio radio;
    private List<Noticia> noticiaList;
    private ListView listNoticias;
    private AlertDialog.Builder progressDialog;
    private AlertDialog alertDialog;

    public NoticiasFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bundle = getArguments();
        // getArguments must hold a "Radio" entry; without an arguments bundle this line throws.
        radio = (Radio) bundle.getSerializable("Radio");
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        view = inflater.inflate(R.layout.noticias_fragment,container,false);

        listNoticias = view.findViewById(R.id.lvNoticia);
        listNoticias.setOnItemClickListener((adapterView, view, i, l) -> {
            // Clicks can only arrive after the adapter is set in onPostExecute, by which time
            // noticiaList has been filled.
            Noticia noticia = noticiaList.get(i);
            Intent intent = new Intent(getContext(),Noticias.class);
            intent.putExtra("Noticia",noticia);
            startActivity(intent);
        });

        new TaskNoticias().execute();
        return view;
    }

    private class TaskNoticias extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            progressDialog = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            progressDialog.setView(inflater.inflate(R.layout.layout_dialog_progress,null));
            alertDialog = progressDialog.create();
            alertDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            NetManager netManager = new NetManager(getContext());
            if(netManager.hasConnectivity()){
                HttpConnection httpConnection = new HttpConnection(getContext());
                httpConnection.baixarXmls();
                httpConnection.baixarImagens();
            }

            RadioDAO radioDAO = new RadioDAO(getContext());
            // Runs whether or not the downloads happened, reading whatever the database currently
            // holds.
            noticiaList = radioDAO.listarNoticias();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            NoticiasAdpter noticiasAdpter = new NoticiasAdpter(getContext(),noticiaList);
            listNoticias.setAdapter(noticiasAdpter);
            alertDialog.dismiss();
            super.onPostExecute(aVoid);
        }
    }
}
