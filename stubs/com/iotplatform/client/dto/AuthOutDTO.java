/*
 * Stand-in for the telecom IoT platform north API SDK's login answer, which no registry serves:
 * it holds the access token.
 */
package com.iotplatform.client.dto;

public class AuthOutDTO {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
