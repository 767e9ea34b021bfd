/*
 * Stand-in for the telecom IoT platform's login, a sign-in service that can't be had here: HTTPS
 * on port 8743 of the telecomApplicationUrl host, with the self-signed certificate in telecom.p12.
 * A login form holding appId and secret gets a new random accessToken; any other gets 401.
 */
package standin;

import com.af.plugins.iot.WebMeterInfo;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.json.JSONObject;

public class TelecomStandIn {
    public static HttpsServer start() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/standin/telecom.p12")) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(WebMeterInfo.getString("telecomApplicationUrl"), 8743), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/iocm/app/sec/v1.1.0/login", exchange -> {
            Map<String, String> form = StandIns.toMap(URLEncodedUtils.parse(new InputStreamEntity(
                    exchange.getRequestBody(), ContentType.APPLICATION_FORM_URLENCODED)));
            // Any appId and secret values are accepted, while the real platform's login checks
            // them.
            if (form.containsKey("appId") && form.containsKey("secret")) {
                StandIns.reply(exchange, 200, new JSONObject().put("accessToken", UUID.randomUUID().toString()));
            } else {
                StandIns.reply(exchange, 401, new JSONObject().put("error", "appId and secret are required"));
            }
        });
        server.start();
        return server;
    }
}
