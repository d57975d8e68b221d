/*
 * Fetches the radio's files from the server whose base address is the url_servidor string, saves
 * each under its own name in the app's files directory, and posts song requests. baixarXmls must
 * run before baixarImagens, because the image names come from the sobre.xml and noticias.xml it
 * saved. Download failures are printed and swallowed, so a missing file only shows up later as an
 * empty read in RadioDAO.
 */
package com.uc.App75;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Talks to the radio's web server, whose address is the url_servidor string.
 */
public class HttpConnection {
    private final Context context;
    private final String servidor;

    public HttpConnection(Context context) {
        this.context = context;
        // File names are appended directly to this string, so it must end where a file name can
        // follow.
        servidor = context.getString(R.string.url_servidor);
    }

    public void baixarXmls() {
        baixar("radio.xml");
        baixar("sobre.xml");
        baixar("noticias.xml");
    }

    /**
     * Saves the images that the saved sobre.xml and noticias.xml name.
     */
    public void baixarImagens() {
        RadioDAO radioDAO = new RadioDAO(context);
        for (HashMap<String, String> sobre : radioDAO.ler("sobre.xml", "sobre")) {
            baixar(sobre.get("logoDev"));
        }
        for (HashMap<String, String> noticia : radioDAO.ler("noticias.xml", "noticia")) {
            baixar(noticia.get("foto"));
        }
    }

    /**
     * Saves the server's file under the same name in the app's own files.
     */
    void baixar(String arquivo) {
        // The same name is both the path after servidor and the local file name, which is what
        // Registro later resolves in the files directory.
        try (InputStream in = new URL(servidor + arquivo).openStream()) {
            // REPLACE_EXISTING lets each download overwrite the last copy; without it a second
            // download of the same name would throw, and the old file would stay.
            Files.copy(in, new File(context.getFilesDir(), arquivo).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the song request form-encoded in UTF-8.
     *
     * @return the server's reply, or the error when there was none
     */
    public String pedirMusica(String url, String nome, String email, String cidade, String musica) {
        try {
            // Each value is encoded on its own, so an & or space in a value cannot split the body
            // into extra fields; for example São becomes S%C3%A3o.
            String corpo = "nome=" + URLEncoder.encode(nome, "UTF-8")
                    + "&email=" + URLEncoder.encode(email, "UTF-8")
                    + "&cidade=" + URLEncoder.encode(cidade, "UTF-8")
                    + "&musica=" + URLEncoder.encode(musica, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Asking for output makes HttpURLConnection send the body as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(corpo.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner resposta = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // reply as one token.
                return resposta.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // For example, a refused connection yields text starting with
            // java.net.ConnectException, so callers always get a String.
            return e.toString();
        }
    }
}
