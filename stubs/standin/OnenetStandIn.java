/*
 * Stand-in for the OneNET platform, which commands NB-IoT devices and can't be had here: HTTP at
 * the onenetApplicationUrl host and port, keeping devices and resource values in memory and
 * answering {"errno":0,"error":"succ","data":...}, or errno 1 with the error.
 */
package standin;

import com.af.plugins.iot.WebMeterInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OnenetStandIn {
    private static final Map<String, JSONObject> devices = new HashMap<>();
    private static final Map<String, JSONObject> resources = new TreeMap<>();
    private static int lastId;

    public static HttpServer start() throws IOException {
        URI url = URI.create(WebMeterInfo.getString("onenetApplicationUrl"));
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            JSONObject answer = new JSONObject().put("errno", 0).put("error", "succ");
            try {
                answer.putOpt("data", handle(exchange));
            } catch (IllegalArgumentException e) {
                answer.put("errno", 1).put("error", e.getMessage());
            }
            StandIns.reply(exchange, 200, answer);
        });
        server.start();
        return server;
    }

    private static synchronized Object handle(HttpExchange exchange) {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String id = request.substring(request.lastIndexOf('/') + 1);
        // Only the presence of api-key is checked, not its value. The real OneNET platform rejects
        // an unknown key.
        if (exchange.getRequestHeaders().getFirst("api-key") == null) {
            throw new IllegalArgumentException("api-key required");
        } else if (request.equals("POST /devices")) {
            id = String.valueOf(++lastId);
            devices.put(id, body(exchange).put("id", id));
            return new JSONObject().put("device_id", id);
        } else if (request.startsWith("GET /devices/")) {
            return found(devices.get(id), "device");
        } else if (request.startsWith("DELETE /devices/")) {
            found(devices.remove(id), "device");
            return null;
        }
        Map<String, String> query = StandIns.toMap(URLEncodedUtils.parse(exchange.getRequestURI(), StandardCharsets.UTF_8));
        String imei = query.get("imei");
        found(devices.values().stream().filter(device -> device.optQuery("/auth_info/" + imei) != null).findAny().orElse(null), "device");
        String prefix = imei + "/" + query.get("obj_id") + "/" + query.get("obj_inst_id") + "/";
        switch (request) {
            case "POST /nbiot":
                for (Object res : body(exchange).getJSONArray("data")) {
                    resources.put(prefix + ((JSONObject) res).get("res_id"), new JSONObject().put("obj_id", query.get("obj_id"))
                            .put("obj_inst_id", query.get("obj_inst_id")).put("res", new JSONArray().put(res)));
                }
                return null;
            case "GET /nbiot":
                return new JSONArray().put(found(resources.get(prefix + query.get("res_id")), "resource"));
            case "GET /nbiot/resources":
                return new JSONArray(resources.keySet().stream().filter(key -> key.startsWith(imei + "/")).map(resources::get).toArray());
            case "POST /nbiot/execute":
            case "POST /nbiot/observe":
                return null;
            default:
                throw new IllegalArgumentException("unknown request");
        }
    }

    private static <T> T found(T value, String what) {
        if (value == null) {
            throw new IllegalArgumentException(what + " not exist");
        }
        return value;
    }

    private static JSONObject body(HttpExchange exchange) {
        return new JSONObject(new JSONTokener(exchange.getRequestBody()));
    }
}
