// Stand-in for the radio's web server, which can't be had here. It serves the files of a folder
// (stubs/www unless another is named), the radio's XML files and images among them, and answers a
// POST of the song request (nome, email, cidade, musica) with an HTML page made from what was
// posted, or one that names the field left empty.
// Start it alone: java stubs/RadioServer.java [port] [folder]
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class RadioServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8075;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/www");
        start(port, folder);
        System.out.println("Radio server on http://127.0.0.1:" + port + "/ serving " + folder);
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String type = "text/html; charset=UTF-8";
            byte[] body;
            if ("POST".equals(exchange.getRequestMethod())) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = reply(form).getBytes(StandardCharsets.UTF_8);
            } else {
                Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
                if (Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    type = URLConnection.guessContentTypeFromName(file.toString());
                } else {
                    status = 404;
                    body = "Not found".getBytes(StandardCharsets.UTF_8);
                }
            }
            if (type != null) {
                exchange.getResponseHeaders().set("Content-Type", type);
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String reply(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        for (String name : new String[]{"nome", "email", "cidade", "musica"}) {
            if (fields.getOrDefault(name, "").isBlank()) {
                return "<html><body><p>Preencha o campo " + name + ".</p></body></html>";
            }
        }
        return "<html><body><h3>Pedido recebido!</h3><p>" + fields.get("nome") + " (" + fields.get("email")
                + "), de " + fields.get("cidade") + ", pediu: " + fields.get("musica") + "</p></body></html>";
    }
}
