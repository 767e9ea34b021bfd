/*
 * Small helpers for building org.json objects and arrays and for converting them to and from plain
 * Java maps and lists. The JSON-to-collection direction uses fastjson, serializing to text and
 * parsing it back. The merge helpers change and return their first argument instead of building a
 * new object.
 */
package com.af.plugins.xq;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTools2 {
    public static JSONObject getJSONObject(){
        return getJSONObject(null);
    }
    /**
     * A null string yields an empty object instead of a parse error.
     */
    public static JSONObject getJSONObject(String json){
        if(json!=null)
            return new JSONObject(json);
        else
            return new JSONObject();
    }
    public static JSONArray getJSONArray(){
        return getJSONArray(null);
    }
    public static JSONArray getJSONArray(String json){
        if(json!=null)
            return new JSONArray(json);
        else
            return new JSONArray();
    }
    public static HashMap jsonToMap(JSONObject object){
        // Round-trips through text, so the returned map is separate from the JSONObject, and later
        // changes to one do not reach the other.
        return JSON.parseObject(object.toString(),HashMap.class);
    }
    public static JSONObject mapToJson(Map object){
        return new JSONObject(object);
    }
    public static List jsonToList(JSONArray array){
        return JSON.parseArray(array.toString(),Object.class);
    }
    public static JSONArray listToJson(List object){
        return new JSONArray(object);
    }
    public static JSONArray getKeys(JSONObject object){
        return new JSONArray(object.keySet());
    }
    /**
     * Every key of newObj overwrites the same key in oldObj, and keys found only in oldObj stay.
     * For example, {a:1,b:2} merged with {b:3} becomes {a:1,b:3}.
     */
    public static JSONObject replaceJSON(JSONObject oldObj,JSONObject newObj){
        Iterator<String> it = newObj.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            oldObj.put(key, newObj.get(key));
        }
        return oldObj;
    }
    /**
     * Performs the same merge as replaceJSON, including overwriting keys that already exist.
     */
    public static JSONObject addToJSON(JSONObject oldObj,JSONObject addObj){
        Iterator<String> it = addObj.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            oldObj.put(key, addObj.get(key));
        }
        return oldObj;
    }
    public static JSONArray addToArray(JSONArray oldArray,JSONArray addArray){
        // Elements are appended in order; an array inside addArray is added as one element, not
        // flattened.
        for(Object obj:addArray){
            oldArray.put(obj);
        }
        return oldArray;
    }
}
