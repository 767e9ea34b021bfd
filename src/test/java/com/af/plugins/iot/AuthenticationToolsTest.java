package com.af.plugins.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import standin.TelecomStandIn;

public class AuthenticationToolsTest {
    @Test
    public void getsAndCachesToken() throws Exception {
        // Platform unreachable and nothing cached: the IOException gives a null token.
        assertNull(AuthenticationTools.getAuthToken());
        TelecomStandIn.start();
        String token = AuthenticationTools.getAuthToken();
        assertNotNull(token);
        // Each login gives a new token, so the same one came from the cache.
        assertEquals(token, AuthenticationTools.getAuthToken());
    }
}
