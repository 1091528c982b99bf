package com.privovo.cqsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the plug-in update server. /plugins?key=K answers the plug-in list kept in FOLDER/K.json
 * (an unknown key: an empty list); any other path serves the file of FOLDER with that name.
 * Run: java stubs/com/privovo/cqsdk/server/UpdateServer.java PORT FOLDER
 */
public class UpdateServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = new File(exchange.getRequestURI().getPath()).getName();
                byte[] body = null;
                if (name.equals("plugins")) {
                    String query = exchange.getRequestURI().getRawQuery();
                    String key = query == null ? "" : URLDecoder.decode(query.replaceAll("^(.*&)?key=([^&]*).*$", "$2"), "utf-8");
                    name = new File(key).getName() + ".json";
                    body = "[]".getBytes("utf-8");
                }
                File file = new File(folder, name);
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
                System.out.println("update server: " + exchange.getRequestURI() + (body == null ? " 404" : " 200"));
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
