// Stand-in for the point of sale's back end, which can't be had here: it serves the three
// /sale_point/ pages from an orders file and carries the Socket.IO events. A completed order
// leaves items_kitchen.php until the stand-in stops; the orders file itself is never written.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Backend {
    private final Path ordersFile;
    private final Set<String> completed = ConcurrentHashMap.newKeySet();
    private final HttpServer http;
    private final SocketIOServer socket;
    private final ScheduledExecutorService watcher = Executors.newSingleThreadScheduledExecutor();
    private String lastOrders;

    public Backend(Path ordersFile, int httpPort, int socketPort) throws IOException {
        this.ordersFile = ordersFile;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        socket = new SocketIOServer(config);
        socket.addEventListener("ready_order", String.class,
                (client, docNo, ack) -> socket.getBroadcastOperations().sendEvent("finish_order", docNo));
        lastOrders = read();
        socket.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/sale_point/", this::serve);
        http.start();
        // A change of the orders file is an order placed at the point of sale.
        watcher.scheduleWithFixedDelay(() -> {
            String orders = read();
            if (!orders.equals(lastOrders)) {
                lastOrders = orders;
                socket.getBroadcastOperations().sendEvent("request_update");
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
    }

    public int clients() {
        return socket.getAllClients().size();
    }

    public void stop() {
        watcher.shutdownNow();
        socket.stop();
        http.stop(0);
    }

    private String read() {
        try {
            return Files.readString(ordersFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonArray openOrders() {
        JsonArray open = new JsonArray();
        for (JsonElement order : JsonParser.parseString(read()).getAsJsonArray()) {
            if (!completed.contains(field(order.getAsJsonObject(), "DOCNO"))) {
                open.add(order);
            }
        }
        return open;
    }

    private JsonObject openOrder(String docNo) {
        for (JsonElement order : openOrders()) {
            if (field(order.getAsJsonObject(), "DOCNO").equals(docNo)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private static String field(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String docNo = query != null && query.startsWith("DOCNO=") ? query.substring(6) : "";
        String page = exchange.getRequestURI().getPath().substring("/sale_point/".length());
        JsonObject order = page.equals("items_kitchen.php") ? null : openOrder(docNo);
        String body = "not found";
        if (page.equals("items_kitchen.php")) {
            body = openOrders().toString();
        } else if (page.equals("completeOrder.php") && order != null) {
            completed.add(docNo);
            body = "ok";
        } else if (page.equals("report_order.php") && order != null) {
            body = ticket(order);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body.equals("not found") ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String ticket(JsonObject order) {
        StringBuilder html = new StringBuilder("<html><body><h1>Queue " + field(order, "QUEUENO") + "</h1><p>Table "
                + field(order, "POS_TABLE") + " - " + field(order, "DOCTIME") + "</p>");
        for (JsonElement element : order.getAsJsonArray("ITEMS")) {
            JsonObject item = element.getAsJsonObject();
            String note = field(item, "NOTE");
            html.append("<p>").append(field(item, "QTY")).append(" x ").append(field(item, "NAME"))
                    .append(note.isEmpty() ? "" : " (" + note + ")").append("</p>");
        }
        return html.append("</body></html>").toString();
    }
}
