// Stand-in for the app's backend (the placeholder hosts api.*.example): a small HTTP server on this machine that
// answers every call the app makes, from data.json beside it and from what each request carries. It also listens on
// the next port as the VPN servers' endpoint: an echo that the OpenVPN stand-in connects to.
// Run alone: mvn -B -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args=8390
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    public final JSONObject data;
    public final HttpServer http;
    public final ServerSocket vpn;
    /** What the server received, by kind ("mountinfo", "token", "feedback", "status", "revenue"), in order. */
    public final List<String[]> received = new CopyOnWriteArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();

    public BackendServer(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        vpn = new ServerSocket(http.getAddress().getPort() + 1, 50, java.net.InetAddress.getByName("127.0.0.1"));
    }

    private static Path dataFile() {
        Path p = Paths.get("stubs/backend/data.json");
        return Files.exists(p) ? p : Paths.get(System.getProperty("user.dir"), "stubs", "backend", "data.json");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int vpnPort() {
        return vpn.getLocalPort();
    }

    public BackendServer start() {
        http.start();
        Thread t = new Thread(this::acceptVpn, "vpn-echo");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        try {
            vpn.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptVpn() {
        while (!vpn.isClosed()) {
            try {
                Socket s = vpn.accept();
                Thread t = new Thread(() -> echo(s), "vpn-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void echo(Socket s) {
        try (Socket socket = s; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject();
        int status = 200;
        if (path.endsWith("/adlisting")) {
            answer.put("turnBack", q.containsKey("equipId") ? 200 : 400);
            answer.put("means", data.getJSONArray("ads"));
        } else if (path.endsWith("/appsinfo")) {
            answer.put("condition", q.containsKey("installationNum") ? 200 : 400);
            answer.put("dataInfo", data.getJSONObject("config"));
        } else if (path.endsWith("/points/getlist")) {
            answer.put("condition", 200);
            answer.put("information", data.getJSONArray("servers"));
        } else if (path.endsWith("/points/link")) {
            link(q.get("serverId"), answer);
        } else if (path.endsWith("/points/status")) {
            received.add(new String[]{"status", body});
            answer.put("code", 200);
        } else if (path.endsWith("/clients/mountinfo")) {
            received.add(new String[]{"mountinfo", body});
            JSONObject device = JSON.parseObject(body);
            answer.put("code", 200);
            answer.put("machineKey", device.getString("machineKey"));
        } else if (path.endsWith("/userComment")) {
            received.add(new String[]{"feedback", body});
            answer.put("code", 200);
        } else if (path.endsWith("/intrinsicvalue")) {
            received.add(new String[]{"revenue", ex.getRequestURI().getRawQuery()});
            answer.put("condition", 200);
            answer.put("dataInfo", "recorded");
        } else if (path.endsWith("/token")) {
            token(body, answer);
        } else if (path.endsWith("/ipinfo")) {
            ipInfo(q.get("ip"), ex.getRemoteAddress().getAddress().getHostAddress(), answer);
        } else {
            status = 404;
            answer.put("error", "no such path " + path);
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject server(String id) {
        for (Object o : data.getJSONArray("servers")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("cyv_id").equals(id) || s.getString("cyv_nodeIp").equals(id)) return s;
        }
        return null;
    }

    private void link(String serverId, JSONObject answer) {
        JSONObject s = serverId == null ? null : server(serverId);
        if (s == null) {
            answer.put("returnStatus", "404");
            return;
        }
        if (s.getBooleanValue("busy")) {
            answer.put("returnStatus", "40016");
            return;
        }
        JSONObject link = new JSONObject();
        // A server may name its own VPN port (a closed one refuses the connection); else the echo port.
        int port = s.containsKey("remotePort") ? s.getIntValue("remotePort") : vpnPort();
        link.put("skinnyParam", data.getString("profile").replace("{host}", "127.0.0.1").replace("{port}", String.valueOf(port)));
        link.put("agreement", 1);
        link.put("serverId", s.getString("cyv_id"));
        answer.put("returnStatus", "200");
        answer.put("data", link);
    }

    private void token(String body, JSONObject answer) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(data.getString("tokenKey").getBytes(StandardCharsets.UTF_8), "AES"));
            JSONObject params = JSON.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8));
            String deviceId = params.getString("deviceId");
            if (deviceId == null) throw new IllegalArgumentException("no deviceId");
            String token = "tk-" + deviceId + "-" + Long.toHexString(System.nanoTime());
            tokens.put(token, deviceId);
            received.add(new String[]{"token", deviceId});
            JSONObject means = new JSONObject();
            means.put("cyv_token", token);
            means.put("cyv_expireTime", System.currentTimeMillis() + data.getLongValue("tokenLifetimeSeconds") * 1000L);
            answer.put("state", 200);
            answer.put("means", means);
        } catch (Exception e) {
            answer.put("state", 401);
            answer.put("message", "bad token request: " + e.getMessage());
        }
    }

    private void ipInfo(String ip, String remote, JSONObject answer) {
        String address = ip == null || ip.isEmpty() ? remote : ip;
        JSONObject s = server(address);
        JSONObject info = new JSONObject();
        info.put("ip", address);
        for (String k : new String[]{"country_code", "country", "region", "city", "latitude", "longitude"}) {
            info.put(k, s == null ? (k.equals("country_code") ? "ZZ" : "Local") : s.getString(k));
        }
        answer.put("status", 200);
        answer.put("data", info);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8390).start();
        System.out.println("backend on " + server.url() + ", VPN echo on port " + server.vpnPort());
    }
}
