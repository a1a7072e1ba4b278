package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in servers for the outside services the app calls: one HTTPS listener on 127.0.0.1 that
 * serves the app's own server (AppServer, for APP_HOSTS) and the Spotify Web API (SpotifyWebApi,
 * for api.spotify.com), told apart by the Host header. The app's URLs stay unchanged: the JVM that
 * runs the app gets -Djdk.net.hosts.file (every host in HOSTS mapped to 127.0.0.1) and a trust
 * store holding this server's certificate; stubs/make-certs.sh makes both and the key store.
 *
 * <p>Start from code: {@code StandinServers.start(443, keystore, pass, appData, spotifyData)} and
 * {@code StandinServers.stop()}; from the command line:
 * {@code java -cp <classes>:gson.jar standin.server.StandinServers <port> <keystore.p12> <pass>
 * <appData.json|-> <spotifyData.json|->}.
 */
public final class StandinServers {

    /** Hosts of the app's own server named in the code. */
    public static final List<String> APP_HOSTS = Collections.unmodifiableList(Arrays.asList(
            "www.player-api.example", "www.player-service.example", "api.player-service.example",
            "www.sample-host.example", "api.example", "www.teleprompter-sync.example"));
    public static final String SPOTIFY_HOST = "api.spotify.com";

    private static HttpsServer server;
    private static ExecutorService executor;

    private StandinServers() {
    }

    /**
     * Starts the listener on 127.0.0.1:port with the key store's (PKCS12) key. appData and
     * spotifyData are the JSON data files (see AppServer and SpotifyWebApi); either may be null.
     */
    public static synchronized void start(int port, File keystore, String pass, File appData, File spotifyData)
            throws IOException, GeneralSecurityException {
        if (server != null) throw new IllegalStateException("already started");
        final AppServer app = new AppServer(appData);
        final SpotifyWebApi spotify = new SpotifyWebApi(spotifyData);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", exchange -> {
            try {
                String host = host(exchange);
                if (SPOTIFY_HOST.equals(host)) {
                    spotify.handle(exchange);
                } else if (APP_HOSTS.contains(host)) {
                    app.handle(exchange);
                } else {
                    send(exchange, 404, "text/plain", "no stand-in for host " + host);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", "stand-in failed: " + e);
            } finally {
                exchange.close();
            }
        });
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    private static String host(HttpExchange exchange) {
        String h = exchange.getRequestHeaders().getFirst("Host");
        if (h == null) return "";
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(']') < colon) h = h.substring(0, colon);
        return h.trim().toLowerCase(Locale.ROOT);
    }

    static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Arguments: port keystore pass appData|- spotifyData|-. Runs until the process is ended. */
    public static void main(String[] args) throws Exception {
        if (args.length != 5) {
            System.err.println("usage: StandinServers <port> <keystore.p12> <pass> <appData.json|-> <spotifyData.json|->");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), new File(args[1]), args[2],
                args[3].equals("-") ? null : new File(args[3]), args[4].equals("-") ? null : new File(args[4]));
        System.out.println("stand-in servers on 127.0.0.1:" + args[0]);
        Thread.currentThread().join();
    }
}
