/*
 * Stand-in for the news servers that the app fetches from (www.bna.bh, globalnews.ca,
 * www.albiladpress.com, albiladpress.com, newsfeed.example, placeholder.example), which can't be
 * reached here. It answers http on 127.0.0.1:80 and https on 127.0.0.1:443 with the file named
 * after the request's host and path (with its query) in the folder it is given, a path that ends
 * in "/" naming the file "index" in that folder, and 404 for anything else. stubs/hosts points the
 * feed hosts at it; the https certificate is the keystore that the build makes, read from the
 * javax.net.ssl.trustStore settings that the tests run with.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServer {

    private final HttpServer http;
    private final HttpsServer https;

    public NewsServer(Path feeds) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", exchange -> serve(feeds, exchange));
        https.createContext("/", exchange -> serve(feeds, exchange));
        http.start();
        https.start();
    }

    private static void serve(Path feeds, HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String name = host + (path.endsWith("/") ? path + "index" : path) + (query == null ? "" : "?" + query);
        Path file = feeds.resolve(name);
        boolean found = Files.isRegularFile(file);
        // a 404 carries a body too, as real servers' do: Volley can't read an empty error reply
        byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes(StandardCharsets.UTF_8);
        String type = found ? URLConnection.guessContentTypeFromName(name) : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }
}
