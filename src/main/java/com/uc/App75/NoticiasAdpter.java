/*
 * Feeds a ListView with news items, one row per list entry, each row showing the item's bitmap,
 * title and date in the listview_adapter layout.
 */
package com.uc.App75;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NoticiasAdpter extends BaseAdapter {

    private Context context;
    private List<Noticia> noticiaList;
    /**
     * Holds the item bound by the latest getView call; only getView reads or writes it.
     */
    private Noticia noticia;

    NoticiasAdpter(Context context, List<Noticia> noticiaList){
        this.context = context;
        this.noticiaList = noticiaList;
    }

    @Override
    public int getCount() {
        return noticiaList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticiaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        noticia = noticiaList.get(i);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row from listview_adapter; with a null parent the row is not
        // attached here, and the ListView adds the returned view itself.
        view = layoutInflater.inflate(R.layout.listview_adapter,null);

        ImageView ivNoticia = view.findViewById(R.id.ivNoticia);
        TextView tvTituloNoticia = view.findViewById(R.id.tvTituloNoticia);
        TextView tvDataNoticia = view.findViewById(R.id.tvDataNoticia);

        ivNoticia.setImageBitmap(noticia.getFoto());
        tvTituloNoticia.setText(noticia.getTitulo());
        tvDataNoticia.setText(noticia.getData());

        return view;
    }
}
