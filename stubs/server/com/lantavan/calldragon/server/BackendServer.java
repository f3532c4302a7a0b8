// Stand-in for the app's own back end, which can't be had: a small HTTP server on this machine that
// answers the endpoints the app calls in the {"rsp","res","data"} shape, from state kept in memory.
// Run: java -cp <test classpath> com.lantavan.calldragon.server.BackendServer [port]
package com.lantavan.calldragon.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Answers one endpoint. */
    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Every request received, oldest first. */
    public final List<Call> received = new CopyOnWriteArrayList<>();
    /** The state that the areas share. */
    public final Store store = new Store();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server with every area's endpoints; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        UploadApi.register(server);
        LiveApi.register(server);
        AccountApi.register(server);
        UserApi.register(server);
        SearchApi.register(server);
        TravelApi.register(server);
        TravelIndexApi.register(server);
        AddressApi.register(server);
        RewardApi.register(server);
        WalletApi.register(server);
        PointApi.register(server);
        CircleApi.register(server);
        ArticleApi.register(server);
        PostApi.register(server);
        ShopApi.register(server);
        ShopActivityApi.register(server);
        CarServiceApi.register(server);
        ToolsApi.register(server);
        FollowApi.register(server);
        MessageApi.register(server);
        HomeApi.register(server);
        MineApi.register(server);
        OlderAccountApi.register(server);
        OlderContentApi.register(server);
        OlderHomeApi.register(server);
        OlderLiveApi.register(server);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's setting calldragon.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The endpoint registered under the path, or null. */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** Registers an endpoint under its path, e.g. "520/user/info". */
    public BackendServer on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(exchange);
            received.add(call);
            Endpoint endpoint = endpoints.get(call.path);
            if (endpoint == null) {
                // a path with an id, e.g. "20/goods/show-1001.html", answers as registered, "20/goods/show-%s.html"
                endpoint = endpoints.get(call.path.replaceFirst("-\\d+\\.html$", "-%s.html"));
            }
            reply = endpoint == null ? Reply.notFound() : endpoint.handle(call);
        } catch (Exception e) {
            reply = Reply.fail(String.valueOf(e.getMessage()));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("back end on " + server.baseUrl());
    }
}
