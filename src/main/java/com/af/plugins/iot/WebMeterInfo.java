package com.af.plugins.iot;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The platform settings, read once from WebMeterInfo.json on the class path.
 */
public class WebMeterInfo {
    /**
     * A missing or malformed file fails class initialisation. Later uses then throw
     * NoClassDefFoundError.
     */
    private static final JSONObject settings =
            new JSONObject(new JSONTokener(WebMeterInfo.class.getResourceAsStream("/WebMeterInfo.json")));

    public static String getString(String key) {
        return settings.getString(key);
    }
}
