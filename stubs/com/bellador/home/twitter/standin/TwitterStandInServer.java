// Stand-in for Twitter's service: a small HTTP server on loopback answering the OAuth
// request-token and access-token calls and statuses/update_with_media.json, with twitter4j pointed
// at it through its system properties. A test or run that shares on Twitter starts it first.
package com.bellador.home.twitter.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class TwitterStandInServer {
    private static HttpServer server;
    /** Number of statuses posted with a picture. */
    public static int mediaPosts = 0;

    /** Starts the server once and points twitter4j at it; twitter4j reads these on first use. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oauth/request_token", new Answer("text/plain",
                "oauth_token=requestToken&oauth_token_secret=requestSecret&oauth_callback_confirmed=true"));
        server.createContext("/oauth/access_token", new Answer("text/plain",
                "oauth_token=1-accessToken&oauth_token_secret=accessSecret&user_id=1&screen_name=santa"));
        server.createContext("/1.1/statuses/update_with_media.json", new Answer("application/json",
                "{\"id\":1,\"text\":\"Magic Santa\",\"created_at\":\"Thu Dec 17 12:00:00 +0000 2026\"}"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("twitter4j.restBaseURL", base + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
    }

    static class Answer implements HttpHandler {
        String type;
        String body;

        Answer(String type, String body) {
            this.type = type;
            this.body = body;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                request.write(buffer, 0, read);
            }
            if (exchange.getRequestURI().getPath().endsWith("update_with_media.json")
                    && request.toString("ISO-8859-1").contains("name=\"media[]\"")) {
                mediaPosts++;
            }
            byte[] answer = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
    }
}
