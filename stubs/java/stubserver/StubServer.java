/*
 * Stand-in for the app's server, recipe-apps.example, which can't be had here: it serves the
 * files of a folder (stubs/server) over HTTPS on 127.0.0.1:443 with the certificate the build
 * makes (target/stub-server.p12). The app's JVM reaches it through the hosts file and trust
 * store that the build makes beside it. Run on its own:
 *   java -cp target/classes stubserver.StubServer [folder] [keystore]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Security;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 443;
    private static final char[] PASSWORD = "stubserver".toCharArray();

    private final HttpsServer mServer;

    private StubServer(HttpsServer server) {
        mServer = server;
    }

    public static StubServer start(final File root, File keystore) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, PASSWORD);
        // Inside Robolectric, Conscrypt is the TLS provider the JDK's HttpsServer works with.
        SSLContext ssl = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        final String rootPath = root.getCanonicalPath() + File.separator;
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                boolean found = file.getPath().startsWith(rootPath) && file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type",
                        file.getName().endsWith(".json") ? "application/json" : "image/png");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return new StubServer(server);
    }

    public void stop() {
        mServer.stop(0);
        ((ExecutorService) mServer.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/server"),
                new File(args.length > 1 ? args[1] : "target/stub-server.p12"));
        System.out.println("Serving on https://recipe-apps.example (" + HOST + ":" + PORT + ")");
    }
}
