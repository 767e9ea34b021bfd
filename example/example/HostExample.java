/*
 * The host's part: calls every tool once, against the stand-ins started as the README says.
 */
package example;

import com.af.plugins.iot.AuthenticationTools;
import com.af.plugins.onenet.OnenetRestTools;
import com.af.plugins.xq.JsonTools2;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostExample {
    public static void main(String[] args) throws Exception {
        System.out.println("token: " + AuthenticationTools.getAuthToken() + ", again: " + AuthenticationTools.getAuthToken());
        String imei = "860000000000001";
        JSONObject created = OnenetRestTools.createDevice(new JSONObject().put("title", "meter"), imei, "460000000000001");
        // getDevice and deleteDevice take this platform id, while the resource, command and
        // subscription calls take the imei.
        String id = created.getJSONObject("data").getString("device_id");
        JSONObject res = new JSONObject().put("res_id", 5750).put("val", "open");
        // The write comes before the read so that the read has a value to return. The delete comes
        // last because once the device is gone, each imei-based call answers errno 1, "device not
        // exist".
        System.out.println(created + "\n" + OnenetRestTools.getDevice(id)
                + "\n" + OnenetRestTools.writeDeviceRes(imei, null, null, new JSONObject().put("data", new JSONArray().put(res)))
                + "\n" + OnenetRestTools.readDeviceRes(imei, null)
                + "\n" + OnenetRestTools.getResources(new JSONObject().put("imei", imei))
                + "\n" + OnenetRestTools.sendCommand(imei, null, new JSONObject().put("args", "reboot"))
                + "\n" + OnenetRestTools.subscribe(new JSONObject().put("imei", imei).put("res_id", 5750))
                + "\n" + OnenetRestTools.deleteDevice(id));
        JSONObject object = JsonTools2.getJSONObject("{\"a\":1}");
        JSONArray array = JsonTools2.getJSONArray("[1]");
        // Concatenation runs left to right. jsonToMap therefore prints a=1, and replaceJSON then
        // changes object in place so that a is 2, which the later parts see. Adding an empty
        // object or array leaves its target unchanged.
        System.out.println(JsonTools2.jsonToMap(object) + " " + JsonTools2.jsonToList(array)
                + " " + JsonTools2.mapToJson(Collections.singletonMap("b", 2)) + " " + JsonTools2.listToJson(Collections.singletonList(2))
                + " " + JsonTools2.getKeys(object) + " " + JsonTools2.replaceJSON(object, JsonTools2.getJSONObject("{\"a\":2}"))
                + " " + JsonTools2.addToJSON(object, JsonTools2.getJSONObject()) + " " + JsonTools2.addToArray(array, JsonTools2.getJSONArray()));
    }
}
