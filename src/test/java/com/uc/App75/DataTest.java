/*
 * Checks the data layer against the files served by OnDevice's local server. It checks that
 * nothing is readable before the download and every record is afterwards, that info.xml is fetched
 * anew on each call, that song requests keep accented and reserved characters, that errors come
 * back as text, and that connectivity follows the active network.
 */
package com.uc.App75;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest extends OnDevice {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadedFilesGiveTheRadioSobreAndNews() {
        RadioDAO radioDAO = new RadioDAO(app);
        // Before any download radio.xml is missing, and pegadados reads that as no data.
        assertNull(radioDAO.pegadados());
        download();

        Radio radio = radioDAO.pegadados();
        assertEquals("http://127.0.0.1:8075/aovivo.mp3", radio.getUrlStream());
        assertEquals("https://wa.me/5511999997575", radio.getUrlWhatsAlt());
        assertEquals("http://127.0.0.1:8075/pedir", radioDAO.pegarUrlPedir());
        Sobre sobre = radioDAO.pegaSobre();
        assertEquals("dev@uc.example", sobre.getEmailDev());
        // A non-null logo shows that baixarImagens fetched the file named in sobre.xml.
        assertNotNull(sobre.getLogoDev());
        List<Noticia> noticias = radioDAO.listarNoticias();
        assertEquals(2, noticias.size());
        assertEquals("Festival de música na praça", noticias.get(1).getTitulo());
        assertEquals("https://www.radio75.example/noticias/2", noticias.get(1).getLinkNoticia());
        // A real width shows the photo was decoded from the saved file, not only named in the
        // record.
        assertEquals(96, noticias.get(1).getFoto().getWidth());
    }

    @Test
    public void infoIsFetchedAgainOnEachCall() throws Exception {
        RadioDAO radioDAO = new RadioDAO(app);
        assertEquals("Ana Souza", radioDAO.pegaInfo().getNomeLocutor());
        assertNotNull(radioDAO.pegaInfo().getFotoLocutor());
        // Editing the served copy between calls shows that the next call downloads again rather
        // than reusing the saved file.
        edit("info.xml", "Ana Souza", "Beto Lima");
        assertEquals("Beto Lima", radioDAO.pegaInfo().getNomeLocutor());
    }

    @Test
    public void songRequestPostsTheFieldsInUtf8OrTellsTheError() {
        // Accents, @ and & must survive the form encoding; the reply repeating the fields
        // unchanged shows they did.
        String reply = new HttpConnection(app).pedirMusica("http://127.0.0.1:8075/pedir",
                "João & Cia", "joao@example.com", "São Paulo", "Águas de Março");
        assertTrue(reply, reply.contains("João & Cia (joao@example.com), de São Paulo, pediu: Águas de Março"));
        // With the server stopped the connection is refused, and the error text is returned in
        // place of a reply.
        server.stop(0);
        reply = new HttpConnection(app).pedirMusica("http://127.0.0.1:8075/pedir", "a", "b", "c", "d");
        assertTrue(reply, reply.startsWith("java.net.ConnectException"));
    }

    @Test
    public void connectivityFollowsTheActiveNetwork() {
        assertTrue(new NetManager(app).hasConnectivity());
        // Clearing the active network makes hasConnectivity false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(new NetManager(app).hasConnectivity());
    }
}
