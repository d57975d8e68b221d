/*
 * Keeps the field map and the directory as a HashMap and Strings, all Serializable, which lets the
 * subclasses travel as extras. campo returns null for an absent field. imagem decodes on every
 * call and gives null when BitmapFactory cannot decode the file.
 */
package com.uc.App75;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * One record of the radio's XML files, as RadioDAO reads it: the text of each child element under
 * its name. An image field holds the name of a file that HttpConnection saved in dir, and its
 * Bitmap is decoded from there, so no Bitmap travels in an Intent or Bundle.
 */
class Registro implements Serializable {
    private final HashMap<String, String> campos;
    private final String dir;

    Registro(HashMap<String, String> campos, String dir) {
        this.campos = campos;
        this.dir = dir;
    }

    String campo(String nome) {
        return campos.get(nome);
    }

    Bitmap imagem(String nome) {
        return BitmapFactory.decodeFile(new File(dir, campos.get(nome)).getPath());
    }
}
