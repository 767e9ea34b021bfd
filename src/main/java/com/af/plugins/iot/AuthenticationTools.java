/*
 * Supplies an access token for the telecom platform, cached per API key for 30 minutes in two
 * concurrent maps: one holds the token and one the time it was stored. getAuthToken first checks
 * the cache without locking. On a miss it logs in through getWebAuthToken and hands the result to
 * the synchronized getToken, which checks the cache again before storing. A failed login falls
 * back to any cached token, even an expired one.
 */
package com.af.plugins.iot;

import com.af.plugins.HttpConnectionPoolUtil;
import com.iotplatform.client.NorthApiException;
import com.iotplatform.client.dto.AuthOutDTO;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AuthenticationTools {
    private static Logger logger = Logger.getLogger(AuthenticationTools.class);
    /**
     * Milliseconds since the epoch at which each API key's token was stored; it is written only
     * together with tokens, inside getToken.
     */
    private static Map<String,Long> stamp = new ConcurrentHashMap<>();
    private static Map<String,String> tokens = new ConcurrentHashMap<>();
    public static String getAuthToken() throws NorthApiException {
        long current = System.currentTimeMillis();
        String apiKey = WebMeterInfo.getString("telecomAPIKey");
        String accessToken =  tokens.get(apiKey);
        Long storedAt = stamp.get(apiKey);
        //已有accessToken在30分钟内，直接返回
        if(!(accessToken==null ||storedAt==null )&&
                ( current-storedAt<1800000L)){
            logger.info(apiKey+":获取现有token");
            return accessToken;
        }
        // A token older than 30 minutes (1,800,000 ms), for example one stored 31 minutes ago,
        // reaches this point; the login request is sent before getToken takes its lock.
        try{
            return getToken(apiKey,getWebAuthToken());
        }catch (NorthApiException e){
            // A failed login returns the cached token even when it has expired; with no token
            // cached, the exception propagates.
            if(accessToken!=null){
                return accessToken;
            }
            throw e;
        }catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException, as above, a cached token is returned, else null.
        return accessToken;
    }
    private static AuthOutDTO getWebAuthToken() throws IOException {
        // Posts appId and secret form-encoded to the login path on port 8743 and keeps only the
        // accessToken field of the JSON reply.
        String urlAuthToken = "https://"+WebMeterInfo.getString("telecomApplicationUrl")+":8743/iocm/app/sec/v1.1.0/login";
        String appId = WebMeterInfo.getString("telecomAPIKey");
        String secret = WebMeterInfo.getString("telecomSecret");
        Map<String, String> params = new HashMap<>();
        params.put("appId",appId);
        params.put("secret",secret);
        String responseBody = HttpConnectionPoolUtil.requestFormUrlEncoded(urlAuthToken, params, new HttpPost(), SignalDeliveryTools.getFactory());
        AuthOutDTO authOutDTO = new AuthOutDTO();
        authOutDTO.setAccessToken(new JSONObject(responseBody).getString("accessToken"));
        return authOutDTO;
    }
    /**
     * Synchronized so that threads which missed the cache together re-check it one at a time: the
     * first stores its token, and the rest return that token and drop their own login result.
     */
    private synchronized static String getToken(String apiKey,AuthOutDTO auth) throws NorthApiException {
        long current = System.currentTimeMillis();
        String accessToken = tokens.get(apiKey);
        Long storedAt = stamp.get(apiKey);
        //双重检验锁定
        if (!(accessToken == null || storedAt == null) && (current - storedAt < 1800000L)) {
            logger.info(apiKey+":获取现有token");
            return accessToken;
        } else {
            logger.info(apiKey+":进行鉴权操作");
            String newAccessToken = auth.getAccessToken();
            tokens.put(apiKey, newAccessToken);
            stamp.put(apiKey, System.currentTimeMillis());
            return newAccessToken;
        }
    }
}
