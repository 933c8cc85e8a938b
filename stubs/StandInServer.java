// Stand-in for the two web services that the app calls and that can't be had here, on
// 127.0.0.1:443 (HTTPS) for both names; stubs/hosts points the names here. Run by up.sh as
// java StandInServer.java, from stubs/.
//   POST /MacJsonController/getDeviceInfo (form value oui): the maker of that MAC prefix from the
//     IEEE registry of Debian's ieee-data, or the text null for an empty or unknown prefix.
//   GET /json: the public-IP service: the caller's address and name, and its country, location
//     and ISP from testnet.tsv.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** "84-25-DB" -> the registry's lines for it: company, address lines, country code */
    private static final Map<String, List<String>> OUI = new HashMap<>();

    public static void main(String[] args) throws Exception {
        List<String> entry = null;
        for (String line : Files.readAllLines(Paths.get("/usr/share/ieee-data/oui.txt"), StandardCharsets.UTF_8)) {
            String text = line.trim();
            if (line.contains("(hex)")) {
                entry = new ArrayList<>();
                entry.add(text.substring(text.indexOf("(hex)") + 5).trim());
                OUI.put(text.substring(0, 8), entry);
            } else if (text.isEmpty()) {
                entry = null;
            } else if (entry != null && !line.contains("(base 16)")) {
                entry.add(text.replaceAll("\\s+", " "));
            }
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(".run/server.p12"), "changeit".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/MacJsonController/getDeviceInfo", StandInServer::deviceInfo);
        server.createContext("/json", StandInServer::publicIp);
        server.start();
    }

    private static void deviceInfo(HttpExchange exchange) throws IOException {
        String oui = "";
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("oui="))
                oui = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
        }
        List<String> entry = OUI.get(oui.replace(':', '-').toUpperCase());
        if (entry == null || entry.size() < 2) {
            answer(exchange, "null");
            return;
        }
        answer(exchange, "{\"companyName\":" + quote(entry.get(0))
                + ",\"companyAddress\":" + quote(String.join(", ", entry.subList(1, entry.size() - 1)))
                + ",\"countryCode\":" + quote(entry.get(entry.size() - 1)) + "}");
    }

    private static void publicIp(HttpExchange exchange) throws IOException {
        InetAddress caller = exchange.getRemoteAddress().getAddress();
        StringBuilder json = new StringBuilder("{\"YourFuckingIPAddress\":" + quote(caller.getHostAddress())
                + ",\"YourFuckingHostname\":" + quote(caller.getHostName()));
        for (String line : Files.readAllLines(Paths.get("testnet.tsv"))) {
            String[] fields = line.split("\t");
            if (fields[0].equals(caller.getHostAddress()) && !fields[2].equals("-")) {
                json.append(",\"YourFuckingCountryCode\":").append(quote(fields[2]))
                        .append(",\"YourFuckingLocation\":").append(quote(fields[3]))
                        .append(",\"YourFuckingISP\":").append(quote(fields[4]));
            }
        }
        answer(exchange, json.append("}").toString());
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
