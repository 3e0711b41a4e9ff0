/*
 * Serves an in-memory map of path to bytes over HTTP on a free loopback port. Tests fill it with
 * put or talkSource, pass url(...) addresses to the app, and close it, usually through
 * try-with-resources, to stop the server. talkSource also points the app's talk_source_url
 * preference at this server.
 */
package com.evterel.tedlang;

import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** A file server on this machine's loopback for the tests' downloads: unknown paths answer 404. */
public class LoopbackServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();

    public LoopbackServer() throws IOException {
        // Port 0 lets the system choose a free port, and url reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is looked up, so a query string does not change the answer.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 tells the server there is no body; 0 would mean a chunked body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String put(String path, byte[] body) {
        // Adds or replaces the body for that exact path, which must start with a slash to match
        // request paths.
        files.put(path, body);
        return url(path);
    }

    /** A talk source of one talk (_id 1, media and English and Vietnamese captions). */
    public LoopbackServer talkSource() {
        // Addresses in the listing are relative. The main screen test expects talks/1.html to come
        // back as this server's absolute /talks/1.html.
        put("/talks.json", ("[{\"_id\": 1, \"short_url\": \"talks/1.html\", \"large_image_url\": \"images/1.jpg\","
                + " \"title\": \"Listening\", \"desciption\": \"About listening.\", \"duration_in_second\": 9,"
                + " \"videoStream64kUrl\": \"media/1.mp4\", \"speakerfirstname\": \"Ada\", \"speakerlastname\": \"Lovelace\","
                + " \"speakerwhotheyare\": \"Writer\"}]").getBytes());
        put("/transcripts/1/en.json", ("[{\"start\": 0, \"duration\": 3000, \"text\": \"We listen.\"},"
                + " {\"start\": 3000, \"duration\": 3000, \"text\": \"We learn.\"}]").getBytes());
        // These captions are encoded as UTF-8 explicitly because they hold non-ASCII letters; the
        // other bodies are ASCII.
        put("/transcripts/1/vi.json", ("[{\"start\": 0, \"duration\": 3000, \"text\": \"Chúng ta nghe.\"},"
                + " {\"start\": 3000, \"duration\": 3000, \"text\": \"Chúng ta học.\"}]").getBytes(StandardCharsets.UTF_8));
        put("/media/1.mp4", new byte[5000]);
        // Written to the test application's default shared preferences, so the app reads this
        // server's root as its talk source.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("talk_source_url", url("/")).apply();
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
