/*
 * Wraps OneNet HTTP endpoints for NB-IoT devices: creating, fetching and deleting devices, reading
 * and writing a resource, executing a command, listing resources and subscribing. Each method
 * builds the URL from the configured application URL, sends the configured API key in an api-key
 * header, calls one of the inherited RestTools request helpers, and parses the reply text into a
 * JSONObject. The resource methods take the object, instance and resource IDs from configuration
 * and pass them to formatURL together with the IMEI and a timeout. getResources and subscribe take
 * all their parameters from the caller's object instead.
 */
package com.af.plugins.onenet;

import com.af.plugins.RestTools;
import com.af.plugins.iot.WebMeterInfo;

import org.json.JSONObject;

public class OnenetRestTools extends RestTools {
    /**
     * 创建nb设备
     * @param createObject 参数：title,auth_info,node_id,protocol,register_code,coordinates,initial_status
     * @param imei
     * @param imsi
     * @return
     */
    public static JSONObject createDevice(JSONObject createObject,String imei,String imsi){
        // The caller's createObject is modified in place: any auth_info it held is replaced by an
        // object whose single key is the IMEI and whose value is the IMSI.
        String path = WebMeterInfo.getString("onenetApplicationUrl")+"/devices";
        JSONObject headers = new JSONObject();
        headers.put("api-key",WebMeterInfo.getString("onenetAPIKey"));
        JSONObject auth_info = new JSONObject();
        auth_info.put(imei,imsi);
        createObject.put("auth_info",auth_info);
        return new JSONObject(post(path,createObject,headers));
    }

    /**
     * 通过ID获取设备
     * @param device_id
     * @return
     */
    public static JSONObject getDevice(String device_id){
        // The device ID is appended to the path exactly as given.
        String path = WebMeterInfo.getString("onenetApplicationUrl")+"/devices/"+device_id;
        JSONObject headers = new JSONObject();
        headers.put("api-key",WebMeterInfo.getString("onenetAPIKey"));
        return new JSONObject(getJson(path,headers));
    }

    /**
     * 通过ID删除设备
     * @param device_id
     * @return
     */
    public static JSONObject deleteDevice(String device_id){
        String path = WebMeterInfo.getString("onenetApplicationUrl")+"/devices/"+device_id;
        JSONObject headers = new JSONObject();
        headers.put("api-key",WebMeterInfo.getString("onenetAPIKey"));
        // The DELETE request is sent with no body.
        return new JSONObject(delete(path,null,headers));
    }

    /**
     * 读取资源
     * @param imei
     * @param timeout
     * @return
     */
    public static JSONObject readDeviceRes(String imei,String timeout){
        JSONObject params = new JSONObject();
        params.put("imei",imei);
        params.put("obj_id",WebMeterInfo.getString("onenetObjectID"));
        params.put("obj_inst_id",WebMeterInfo.getString("onenetObjectInstID"));
        params.put("res_id",WebMeterInfo.getString("onenetResID"));
        // A null timeout falls back to the string "25"; any other value is sent unchanged.
        params.put("timeout",timeout==null?"25":timeout);
        String path = formatURL(WebMeterInfo.getString("onenetApplicationUrl")+"/nbiot",params);
        JSONObject headers = new JSONObject();
        headers.put("api-key",WebMeterInfo.getString("onenetAPIKey"));
        return new JSONObject(getJson(path,headers));
    }

    /**
     * 写入资源
     * @param imei
     * @param timeout
     * @param content
     * @return
     */
    public static JSONObject writeDeviceRes(String imei,String mode,String timeout,JSONObject content){
        JSONObject params = new JSONObject();
        params.put("imei",imei);
        params.put("obj_id",WebMeterInfo.getString("onenetObjectID"));
        params.put("obj_inst_id",WebMeterInfo.getString("onenetObjectInstID"));
        // A null mode defaults to the integer 1, while a given mode stays a string. Unlike a read,
        // no resource ID is added, and content is posted as the body.
        params.put("mode",mode==null?1:mode);
        params.put("timeout",timeout==null?"25":timeout);
        String path = formatURL(WebMeterInfo.getString("onenetApplicationUrl")+"/nbiot",params);
        JSONObject headers = new JSONObject();
        headers.put("api-key",WebMeterInfo.getString("onenetAPIKey"));
        return new JSONObject(post(path,content,headers));
    }

    /**
     * 执行命令
     * @param imei
     * @param timeout
     * @param content
     * @return
     */
    public static JSONObject sendCommand(String imei,String timeout,JSONObject content){
        JSONObject params = new JSONObject();
        params.put("imei",imei);
        params.put("obj_id",WebMeterInfo.getString("onenetObjectID"));
        params.put("obj_inst_id",WebMeterInfo.getString("onenetObjectInstID"));
        params.put("res_id",WebMeterInfo.getString("onenetResID"));
        params.put("timeout",timeout==null?"25":timeout);
        // Uses the same parameters as readDeviceRes, but posts content as the body to the execute
        // path.
        String path = formatURL(WebMeterInfo.getString("onenetApplicationUrl")+"/nbiot/execute",params);
        JSONObject headers = new JSONObject();
        headers.put("api-key",WebMeterInfo.getString("onenetAPIKey"));
        return new JSONObject(post(path,content,headers));
    }

    /**
     * 获取资源列表
     * @param json 参数：imei,obj_id,obj_inst_id,timeout
     * @return
     */
    public static JSONObject getResources(JSONObject json){
        // The caller's object is used unchanged as the parameter set, so it must already hold
        // imei, obj_id, obj_inst_id and any timeout; no defaults are added.
        String path = formatURL(WebMeterInfo.getString("onenetApplicationUrl")+"/nbiot/resources",json);
        JSONObject headers = new JSONObject();
        headers.put("api-key",WebMeterInfo.getString("onenetAPIKey"));
        return new JSONObject(getJson(path,headers));
    }

    /**
     * 订阅资源
     * @param json 参数：imei，obj_id，obj_inst_id，res_id，timeout
     * @return
     */
    public static JSONObject subscribe(JSONObject json){
        String path = formatURL(WebMeterInfo.getString("onenetApplicationUrl")+"/nbiot/observe",json);
        JSONObject headers = new JSONObject();
        headers.put("api-key",WebMeterInfo.getString("onenetAPIKey"));
        // The observation request carries its parameters only through the URL; the body is null.
        return new JSONObject(post(path,null,headers));
    }
}
