/*
 * Checks JsonTools2's helpers group by group: building and parsing org.json containers, converting
 * between them and Java maps and lists, listing keys, and merging objects and arrays.
 */
package com.af.plugins.xq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class JsonTools2Test {
    @Test
    public void makesAndParsesContainers() {
        assertEquals(1, JsonTools2.getJSONObject("{\"a\":1}").getInt("a"));
        assertTrue(JsonTools2.getJSONObject().isEmpty());
        assertEquals(2, JsonTools2.getJSONArray("[1,2]").length());
        assertTrue(JsonTools2.getJSONArray().isEmpty());
    }

    @Test(expected = JSONException.class)
    public void emptyStringThrows() {
        // Invalid input does not fall back to an empty object; parsing throws JSONException.
        JsonTools2.getJSONObject("");
    }

    @Test
    public void converts() {
        Map map = JsonTools2.jsonToMap(new JSONObject("{\"a\":1,\"b\":{}}"));
        assertEquals(1, map.get("a"));
        // Nested objects come back as fastjson JSONObjects, not org.json ones.
        assertTrue(map.get("b") instanceof com.alibaba.fastjson.JSONObject);
        assertEquals("{\"x\":1}", JsonTools2.mapToJson(Collections.singletonMap("x", 1)).toString());
        // Element types survive the conversion: 1 stays an Integer and "two" stays a String.
        assertEquals(Arrays.asList(1, "two"), JsonTools2.jsonToList(new JSONArray("[1,\"two\"]")));
        assertEquals("[1,2]", JsonTools2.listToJson(Arrays.asList(1, 2)).toString());
    }

    @Test
    public void getsKeys() {
        assertEquals("[\"a\"]", JsonTools2.getKeys(new JSONObject("{\"a\":1}")).toString());
    }

    @Test
    public void merges() {
        JSONObject old = new JSONObject("{\"a\":1,\"b\":2}");
        // The return value is ignored because replaceJSON changes old in place, setting a to 3.
        JsonTools2.replaceJSON(old, new JSONObject("{\"a\":3}"));
        // addToJSON overwrites b (2 becomes 4) and adds c. The a value of 3 shows that both calls
        // changed the same object.
        assertEquals("{\"a\":3,\"b\":4,\"c\":5}", JsonTools2.addToJSON(old, new JSONObject("{\"b\":4,\"c\":5}")).toString());
        // Elements are appended without removing duplicates, so [1,2] plus [2,3] gives [1,2,2,3].
        assertEquals("[1,2,2,3]", JsonTools2.addToArray(new JSONArray("[1,2]"), new JSONArray("[2,3]")).toString());
    }
}
