/*
 * Gives typed access to the sobre record; getLogoDev decodes the logo file that
 * HttpConnection.baixarImagens saved under the logoDev name.
 */
package com.uc.App75;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The app's developer from sobre.xml, shown by SobreActivity.
 */
public class Sobre extends Registro {

    Sobre(HashMap<String, String> campos, String dir) {
        super(campos, dir);
    }

    public String getEmailDev() { return campo("emailDev"); }
    public String getSiteDev() { return campo("siteDev"); }
    public Bitmap getLogoDev() { return imagem("logoDev"); }
}
