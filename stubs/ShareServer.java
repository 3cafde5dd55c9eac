// Stand-in for the share-link server (https://spinapp.example/api/share_spin.php), which can't be had here.
// Run: java stubs/ShareServer.java PORT LINK; GET /api/share_spin.php answers {"shareLink": LINK}.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ShareServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        String link = args[1].replace("\\", "\\\\").replace("\"", "\\\"");
        server.createContext("/api/share_spin.php", exchange -> {
            byte[] body = ("{\"shareLink\": \"" + link + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Share-link server on http://localhost:" + args[0] + "/api/share_spin.php");
    }
}
