package com.oblenor.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for OpenAI's Responses endpoint, for tests only: no model runs here. It serves
 * POST /v1/responses on 127.0.0.1 and answers each request with a reply built from the model name
 * and the user message that it received. A bearer key other than {@link #key} gets a 401 error.
 * While {@link #busy} is set, every request gets a 503 with no body, as an overloaded server sends.
 */
final class ResponsesStandIn implements AutoCloseable {

    /** The one API key that this stand-in accepts. */
    final String key = "sk-stand-in-" + UUID.randomUUID();
    /** Set by a test to answer 503 with an empty body. */
    volatile boolean busy;
    private final HttpServer server;

    ResponsesStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/responses", this::respond);
        server.start();
    }

    /** The address to give the app as its openai.url. */
    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/responses";
    }

    private void respond(HttpExchange exchange) throws IOException {
        try {
            if (busy) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            if (!("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, new JSONObject().put("error",
                        new JSONObject().put("message", "Incorrect API key provided.")));
                return;
            }
            JSONObject request = new JSONObject(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String model = request.getString("model");
            JSONArray input = request.getJSONArray("input");
            // Only the last user message is echoed, and system messages are dropped; a real model
            // reads every message it receives.
            String user = "";
            for (int i = 0; i < input.length(); i++) {
                JSONObject message = input.getJSONObject(i);
                if (message.getString("role").equals("user")) user = message.getString("content");
            }
            JSONObject text = new JSONObject().put("type", "output_text")
                    .put("text", "Reply from " + model + " to:\n" + user);
            JSONObject message = new JSONObject().put("type", "message").put("role", "assistant")
                    .put("content", new JSONArray().put(text));
            send(exchange, 200, new JSONObject().put("model", model)
                    .put("output", new JSONArray().put(message)));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
