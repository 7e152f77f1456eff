/*
 * Stand-in for the online translation services that Translator calls (Google Translate's gtx and
 * dict-chrome-ex endpoints, MyMemory): not those services, but a small HTTP server on 127.0.0.1
 * that answers their paths in the shapes Translator parses, translating word by word from
 * words.tsv beside it (an English word, then its Persian meanings).
 */
package translationservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TranslationServer {
    private final Map<String, List<String>> englishToPersian = new HashMap<>();
    private final Map<String, List<String>> persianToEnglish = new HashMap<>();
    private final HttpServer server;

    public TranslationServer() throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/translate/translationservice/words.tsv"))) {
            String[] fields = line.split("\t");
            for (int i = 1; i < fields.length; i++) {
                englishToPersian.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields[i]);
                persianToEnglish.computeIfAbsent(fields[i], k -> new ArrayList<>()).add(fields[0]);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate_a/single", exchange -> answer(exchange, "single"));
        server.createContext("/translate_a/t", exchange -> answer(exchange, "object"));
        server.createContext("/api/get", exchange -> answer(exchange, "mymemory"));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String shape) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String source = shape.equals("mymemory") ? query.get("langpair").split("\\|")[0] : query.get("sl");
        if (shape.equals("single") && "1".equals(query.get("dj"))) {
            shape = "object";
        }
        Map<String, List<String>> words = source.equals("fa") ? persianToEnglish : englishToPersian;
        byte[] body;
        try {
            List<String> translated = new ArrayList<>();
            JSONArray dict = new JSONArray();
            // Translates word by word from the table, lowercasing each word and returning unknown
            // words unchanged. The real services translate the text as a whole.
            for (String word : query.get("q").trim().split("\\s+")) {
                List<String> meanings = words.get(word.toLowerCase(Locale.ROOT));
                if (meanings == null) {
                    translated.add(word);
                    continue;
                }
                translated.add(meanings.get(0));
                if (meanings.size() > 1) {
                    dict.put(new JSONObject().put("terms", new JSONArray(meanings)));
                }
            }
            String text = String.join(" ", translated);
            Object reply;
            if (shape.equals("object")) {
                JSONObject object = new JSONObject().put("sentences", new JSONArray().put(new JSONObject().put("trans", text)));
                reply = dict.length() > 0 ? object.put("dict", dict) : object;
            } else if (shape.equals("mymemory")) {
                reply = new JSONObject().put("responseData", new JSONObject().put("translatedText", text));
            } else {
                reply = new JSONArray().put(new JSONArray().put(new JSONArray().put(text).put(query.get("q")))).put(JSONObject.NULL).put(source);
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
