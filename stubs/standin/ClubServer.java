// Stand-in for the club's two web servers, which can't be reached here: one small local HTTPS
// server on 127.0.0.1:443 for both club-news.example (the article feed, paged by count and page,
// and its pictures) and club-site.example (the league table). It serves its own data files, named
// by the system properties "club.news.file" (a JSON array of posts), "club.table.file" (the table
// reply) and "club.image.file" (the one picture served for every image path); its key is the key
// store that "javax.net.ssl.trustStore" names. The hosts file stubs/hosts points both names here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ClubServer {

    private final HttpsServer server;

    private ClubServer(HttpsServer server) {
        this.server = server;
    }

    public static ClubServer start() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ClubServer::handle);
        server.start();
        return new ClubServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }

        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("/") && "get_recent_posts".equals(query.get("json"))) {
                body = recentPosts(Integer.parseInt(query.get("count")), Integer.parseInt(query.get("page")));
            } else if (path.equals("/wp-json/sportspress/v2/tables")) {
                body = read("club.table.file");
            } else if (path.startsWith("/wp-content/")) {
                body = read("club.image.file");
                type = "image/png";
            } else {
                body = null;
            }
        } catch (JSONException | NumberFormatException e) {
            body = null;
        }

        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    // {"posts": [...]} with the posts of that page; past the last post the array is empty.
    private static byte[] recentPosts(int count, int page) throws IOException, JSONException {
        JSONArray posts = new JSONArray(new String(read("club.news.file"), StandardCharsets.UTF_8));
        JSONArray slice = new JSONArray();
        for (int i = Math.max(0, (page - 1) * count); i < Math.min(page * count, posts.length()); i++) {
            slice.put(posts.get(i));
        }
        return new JSONObject().put("posts", slice).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] read(String setting) throws IOException {
        return Files.readAllBytes(Paths.get(System.getProperty(setting)));
    }
}
