/*
 * Gives typed access to one noticia record; the getters return the trimmed text of the matching
 * child element, and getFoto decodes the image file whose name the foto field holds.
 */
package com.uc.App75;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * One news item of noticias.xml. getLink() is the page shown, getLinkNoticia() the link shared.
 */
public class Noticia extends Registro {

    Noticia(HashMap<String, String> campos, String dir) {
        super(campos, dir);
    }

    public String getTitulo() { return campo("titulo"); }
    public String getData() { return campo("data"); }
    public String getLink() { return campo("link"); }
    public String getLinkNoticia() { return campo("linkNoticia"); }
    public Bitmap getFoto() { return imagem("foto"); }
}
