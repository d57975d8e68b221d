/*
 * Gives typed access to the single radio record: each getter returns the trimmed text of the child
 * element of the same name, or null when radio.xml lacks that element. Being Serializable, it is
 * what is passed around under the "Radio" key as an extra or argument. Paired fields such as
 * urlFace and urlFaceAlt are handed together to PlayerActivity.chamaIntent by NavigationSelect.
 */
package com.uc.App75;

import java.util.HashMap;

/**
 * The radio's data from radio.xml: its streams, links and contacts.
 */
public class Radio extends Registro {

    Radio(HashMap<String, String> campos, String dir) {
        super(campos, dir);
    }

    public String getUrlStream() { return campo("urlStream"); }
    public String getUrlStreamVideo() { return campo("urlStreamVideo"); }
    public String getUrlSite() { return campo("urlSite"); }
    public String getUrlFace() { return campo("urlFace"); }
    public String getUrlFaceAlt() { return campo("urlFaceAlt"); }
    public String getUrlTwitter() { return campo("urlTwitter"); }
    public String getUrlTwitterAlt() { return campo("urlTwitterAlt"); }
    public String getUrlInsta() { return campo("urlInsta"); }
    public String getUrlWhats() { return campo("urlWhats"); }
    public String getUrlWhatsAlt() { return campo("urlWhatsAlt"); }
    public String getUrlMessenger() { return campo("urlMessenger"); }
    public String getTelefone() { return campo("telefone"); }
    public String getUrlContato() { return campo("urlContato"); }
    public String getLocation() { return campo("location"); }
    public String getUrlPedirMusica() { return campo("urlPedirMusica"); }
    public String getTituloNoticia() { return campo("tituloNoticia"); }
    public String getUrlChat() { return campo("urlChat"); }
}
