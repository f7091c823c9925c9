/*
 * Stand-in for the game maker's three servers, which are not rebuilt: notify.example (device
 * registration, register.php and update.php), quizhost.example (progress sync, get_logo_data.php
 * and get_game_data.php) and quizfiles.example (the original-logo archive, logoquiz.zip). The
 * app's URLs stay as written; on this host the start and the tests route http and https here with
 * install(), and nothing in the app calls it. Any other host is unknown, as this host has no
 * network. The archive is zipped, when asked for, from the placeholder originals in this folder.
 */
package servers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameServers {

    static final File ORIGINALS = new File("stubs/servers/originals");
    private static final Map<String, Integer> statuses = new HashMap<>();
    private static final List<String> requests = new ArrayList<>();
    private static boolean installed = false;
    private static volatile boolean sendsLengths = true;

    /** Routes http and https here (once per JVM); every host answers normally and no request is kept. */
    public static synchronized void install() {
        requests.clear();
        sendsLengths = true;
        for (String host : new String[]{"notify.example", "quizhost.example", "quizfiles.example"}) {
            statuses.put(host, HttpURLConnection.HTTP_OK);
        }
        if (!installed) {
            installed = true;
            URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new Connection(url);
                }
            } : null);
        }
    }

    /** From now on the host answers every request with this HTTP status (200: its normal answer); 0 makes it unknown. */
    public static synchronized void status(String host, int code) {
        if (code == 0) {
            statuses.remove(host);
        } else {
            statuses.put(host, code);
        }
    }

    /** Whether the answers from now on carry their length; a streamed answer has none. */
    public static void sendLengths(boolean send) {
        sendsLengths = send;
    }

    /** The requests answered so far, each as "URL body". */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static synchronized Integer statusOf(String host) {
        return statuses.get(host);
    }

    /** What the server at this URL sends with a 200, or null where it has no such file. */
    static byte[] answer(URL url) throws IOException {
        String path = url.getPath();
        if (url.getHost().equals("notify.example") && (path.endsWith("/register.php") || path.endsWith("/update.php"))) {
            return "[{\"isvalid\":1}]".getBytes(StandardCharsets.UTF_8);
        }
        if (url.getHost().equals("quizhost.example") && (path.endsWith("/get_logo_data.php") || path.endsWith("/get_game_data.php"))) {
            return "[{\"status\":\"1\"}]".getBytes(StandardCharsets.UTF_8);
        }
        if (url.getHost().equals("quizfiles.example") && path.equals("/download/logoquiz.zip")) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                File[] originals = ORIGINALS.listFiles((dir, name) -> name.endsWith(".webp"));
                Arrays.sort(originals);
                for (File original : originals) {
                    out.putNextEntry(new ZipEntry(original.getName()));
                    out.write(Files.readAllBytes(original.toPath()));
                    out.closeEntry();
                }
            }
            return zip.toByteArray();
        }
        return null;
    }

    static class Connection extends HttpURLConnection {
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        int code;
        byte[] body;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected) {
                return;
            }
            Integer status = statusOf(url.getHost());
            if (status == null) {
                throw new UnknownHostException(url.getHost());
            }
            body = status == HTTP_OK ? answer(url) : null;
            code = body == null && status == HTTP_OK ? HTTP_NOT_FOUND : status;
            if (body == null) {
                body = new byte[0];
            }
            connected = true;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            connect();
            return sent;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            synchronized (GameServers.class) {
                if (responseCode == -1) {
                    responseCode = code;
                    requests.add(url + " " + sent.toString(StandardCharsets.UTF_8));
                }
            }
            return code;
        }

        @Override
        public String getResponseMessage() {
            return "";
        }

        @Override
        public int getContentLength() {
            try {
                connect();
            } catch (IOException e) {
                return -1;
            }
            return sendsLengths ? body.length : -1;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            getResponseCode();
            return new ByteArrayInputStream(body);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return new HashMap<>();
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
