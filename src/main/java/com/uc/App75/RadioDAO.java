/*
 * Turns the saved XML files into records. ler parses a file from the app's files directory and,
 * for every element with the given tag, collects its child elements' names and trimmed texts. The
 * other methods wrap the first record, or every record, in a Radio, Sobre, Noticia or Info bound
 * to the same directory for loading images. Only pegaInfo touches the network; the rest read
 * whatever HttpConnection last saved.
 */
package com.uc.App75;

import android.content.Context;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the radio's XML files that HttpConnection saved in the app's own files.
 */
public class RadioDAO {
    private final Context context;

    public RadioDAO(Context context) {
        this.context = context;
    }

    /**
     * @return the radio, or null when none has been saved
     */
    public Radio pegadados() {
        List<HashMap<String, String>> radios = ler("radio.xml", "radio");
        // Only the first radio element is used; any later ones are ignored.
        return radios.isEmpty() ? null : new Radio(radios.get(0), dir());
    }

    public Sobre pegaSobre() {
        List<HashMap<String, String>> sobre = ler("sobre.xml", "sobre");
        return sobre.isEmpty() ? null : new Sobre(sobre.get(0), dir());
    }

    public List<Noticia> listarNoticias() {
        List<Noticia> noticias = new ArrayList<>();
        for (HashMap<String, String> campos : ler("noticias.xml", "noticia")) {
            noticias.add(new Noticia(campos, dir()));
        }
        return noticias;
    }

    public String pegarUrlPedir() {
        return pegadados().getUrlPedirMusica();
    }

    /**
     * Downloads info.xml and the presenter's photo again, so each call gives what is on the air.
     */
    public Info pegaInfo() {
        HttpConnection httpConnection = new HttpConnection(context);
        // Because baixar swallows failures, a failed download leaves the last saved copy of
        // info.xml, if there is one, to be read below.
        httpConnection.baixar("info.xml");
        List<HashMap<String, String>> info = ler("info.xml", "info");
        if (info.isEmpty()) return null;
        // The presenter photo named in the fresh record is downloaded before the Info is built, so
        // getFotoLocutor finds the current file.
        httpConnection.baixar(info.get(0).get("fotoLocutor"));
        return new Info(info.get(0), dir());
    }

    /**
     * @return the fields of each element named tag in the saved file, none when it can't be read
     */
    List<HashMap<String, String>> ler(String arquivo, String tag) {
        List<HashMap<String, String>> registros = new ArrayList<>();
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(dir(), arquivo)).getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                HashMap<String, String> campos = new HashMap<>();
                // Only direct children that are elements are read, so whitespace text between tags
                // is skipped; a nested element's text is flattened by getTextContent.
                for (Node n = nodes.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                        // A repeated child name keeps its last value, since put overwrites.
                        campos.put(n.getNodeName(), n.getTextContent().trim());
                    }
                }
                registros.add(campos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registros;
    }

    private String dir() {
        return context.getFilesDir().getPath();
    }
}
