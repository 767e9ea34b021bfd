package com.af.plugins.onenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.OnenetStandIn;

public class OnenetRestToolsTest {
    @BeforeClass
    public static void startPlatform() throws Exception {
        // The server is never stopped, so its port stays bound for the rest of the JVM.
        OnenetStandIn.start();
    }

    private static String create(String imei) {
        JSONObject created = OnenetRestTools.createDevice(new JSONObject().put("title", "meter"), imei, "460");
        return created.getJSONObject("data").getString("device_id");
    }

    @Test
    public void createsGetsAndDeletesDevice() {
        String id = create("861");
        JSONObject device = OnenetRestTools.getDevice(id).getJSONObject("data");
        assertEquals("meter", device.getString("title"));
        // auth_info maps the imei to the second argument of createDevice.
        assertEquals("{\"861\":\"460\"}", device.getJSONObject("auth_info").toString());
        assertEquals(0, OnenetRestTools.deleteDevice(id).getInt("errno"));
        // A missing device gives an error answer with a nonzero errno rather than an exception.
        assertNotEquals(0, OnenetRestTools.getDevice(id).getInt("errno"));
    }

    @Test
    public void writesReadsAndListsResources() {
        create("862");
        JSONObject res = new JSONObject().put("res_id", "5750").put("val", "open");
        assertEquals(0, OnenetRestTools.writeDeviceRes("862", null, null, new JSONObject().put("data", new JSONArray().put(res))).getInt("errno"));
        JSONArray read = OnenetRestTools.readDeviceRes("862", null).getJSONArray("data");
        // The JSON pointer walks data[0].res[0].val of the answer.
        assertEquals("open", read.query("/0/res/0/val"));
        // The device holds a single resource, so the full listing for its imei equals the single
        // read.
        assertEquals(read.toString(), OnenetRestTools.getResources(new JSONObject().put("imei", "862")).getJSONArray("data").toString());
    }

    @Test
    public void sendsCommand() {
        create("863");
        assertEquals(0, OnenetRestTools.sendCommand("863", null, new JSONObject()).getInt("errno"));
    }

    @Test
    public void subscribes() {
        create("864");
        assertEquals(0, OnenetRestTools.subscribe(new JSONObject().put("imei", "864")).getInt("errno"));
    }
}
