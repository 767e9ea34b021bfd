package com.af.plugins.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpsServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;

import standin.TelecomStandIn;

public class AuthenticationToolsTest {
    @Test
    public void getsAndCachesToken() throws Exception {
        // Platform unreachable and nothing cached: the IOException gives a null token.
        assertNull(AuthenticationTools.getAuthToken());
        HttpsServer server = TelecomStandIn.start();
        String token = AuthenticationTools.getAuthToken();
        assertNotNull(token);
        // Each login gives a new token, so the same one came from the cache.
        assertEquals(token, AuthenticationTools.getAuthToken());
        // Expired, platform down: the cached token comes back.
        server.stop(0);
        // stamp is private, so reflection is used. Zeroing every stamp marks each cached token as
        // expired.
        Field stamp = AuthenticationTools.class.getDeclaredField("stamp");
        stamp.setAccessible(true);
        ((Map<String, Long>) stamp.get(null)).replaceAll((key, time) -> 0L);
        assertEquals(token, AuthenticationTools.getAuthToken());
    }
}
