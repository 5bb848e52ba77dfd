// Stands in for the Pusher service (cluster PUSHER_CLUSTER, key PUSHER_KEY in Constants.kt): a WebSocket
// on this machine that speaks the Pusher protocol 7 the app's pusher-java-client uses (connection
// established, subscribe, ping) and sends the events the backend stand-in publishes.
package com.mirenor.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class PusherSocket extends WebSocketServer {
    private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final CountDownLatch started = new CountDownLatch(1);
    private int socketIds;

    public PusherSocket(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        JsonObject data = new JsonObject();
        synchronized (this) { data.addProperty("socket_id", (++socketIds) + "." + socketIds); }
        data.addProperty("activity_timeout", 120);
        send(conn, "pusher:connection_established", null, data.toString());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        String event = msg.get("event").getAsString();
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        String channel = data.has("channel") ? data.get("channel").getAsString() : null;
        switch (event) {
            case "pusher:ping" -> send(conn, "pusher:pong", null, "{}");
            case "pusher:subscribe" -> {
                channels.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(conn);
                send(conn, "pusher_internal:subscription_succeeded", channel, "{}");
            }
            case "pusher:unsubscribe" -> channels.getOrDefault(channel, Set.of()).remove(conn);
            default -> { }
        }
    }

    /** Sends event to every subscriber of channel; data goes as a JSON string, as Pusher does. */
    public void publish(String channel, String event, Object data) {
        String json = data instanceof String s ? s : gson.toJson(data);
        for (WebSocket conn : channels.getOrDefault(channel, Set.of())) send(conn, event, channel, json);
    }

    private void send(WebSocket conn, String event, String channel, String data) {
        JsonObject out = new JsonObject();
        out.addProperty("event", event);
        if (channel != null) out.addProperty("channel", channel);
        out.addProperty("data", data);
        if (conn.isOpen()) conn.send(out.toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        channels.values().forEach(s -> s.remove(conn));
    }

    @Override
    public void onError(WebSocket conn, Exception ex) { }

    @Override
    public void onStart() { started.countDown(); }

    /** Starts the socket and waits until it listens, so getPort() gives the chosen port. */
    public void startAndWait() throws InterruptedException {
        start();
        started.await();
    }
}
