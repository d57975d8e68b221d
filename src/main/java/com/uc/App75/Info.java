/*
 * Gives typed access to the single info record that RadioDAO.pegaInfo reads fresh on each call;
 * each getter returns the trimmed text of the child element of that name, and getFotoLocutor
 * decodes the image file named in fotoLocutor.
 */
package com.uc.App75;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * What is on the air now, from info.xml. getDisplay() says what PlayerActivity shows of it:
 * "programacao", "site" or "Sem conexão".
 */
public class Info extends Registro {

    Info(HashMap<String, String> campos, String dir) {
        super(campos, dir);
    }

    public String getDisplay() { return campo("display"); }
    public String getNomePrograma() { return campo("nomePrograma"); }
    public String getNomeLocutor() { return campo("nomeLocutor"); }
    public Bitmap getFotoLocutor() { return imagem("fotoLocutor"); }
    public String getMusicaAtual() { return campo("musicaAtual"); }
    public String getNomeSite() { return campo("nomeSite"); }
    public String getSloganSite() { return campo("sloganSite"); }
}
