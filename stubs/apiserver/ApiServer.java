/*
 * Stand-in for the app's API server (the maker's backend, which cannot be had): answers the two
 * actions the app sends, in XML. Usage: ApiServer PORT MESSAGES_FILE, where the messages file
 * holds one cspm_id=message line per push message (UTF-8).
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ApiServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("API server on port " + args[0]);
    }

    public static HttpServer start(int port, String messagesFile) throws IOException {
        final Properties messages = new Properties();
        try (InputStream in = new FileInputStream(messagesFile)) {
            messages.load(new InputStreamReader(in, "UTF-8"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/update_gcm_id", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = params(exchange);
                System.out.println("update_gcm_id aid=" + params.get("aid") + " gcm_id=" + params.get("gcm_id"));
                reply(exchange, "<status>success</status>");
            }
        });
        server.createContext("/get_content_send_push_message", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String cspmId = params(exchange).get("cspm_id");
                String message = cspmId == null ? null : messages.getProperty(cspmId);
                if (message == null) {
                    reply(exchange, "<status>fail</status>");
                } else {
                    reply(exchange, "<status>success</status><get_content_send_push_message><cspm_id>"
                            + escape(cspmId) + "</cspm_id><message>" + escape(message)
                            + "</message></get_content_send_push_message>");
                }
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, String content) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + content + "</response>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, xml.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(xml);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
