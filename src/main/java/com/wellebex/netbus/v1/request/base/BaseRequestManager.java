/*
 * Supplies the shared pieces that the request managers pass to CloudUtil.ajaxPost: a header map,
 * and a SecurityConfig built from the client id. The other client credentials are read from server
 * config keys.
 */
package com.wellebex.netbus.v1.request.base;

import com.wellebex.net.entity.SecurityConfig;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * What every request manager sends with its requests: the headers and the client credentials.
 */
public class BaseRequestManager {

    /** The hospital's id, and the signed-in user's token when withToken. */
    protected static Map<String, String> getRestRequestHeader(boolean withToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put("hosId", WellebexServerManager.getWellebexHosId());
        // The token goes in only when it is asked for and the user is really signed in. Otherwise
        // the map holds hosId alone.
        if (withToken && WellebexUserManager.isUserRealLogined()) {
            headers.put("token", WellebexUserManager.getInstance().getToken());
        }
        return headers;
    }

    /**
     * A new SecurityConfig is made on each call from the current client id.
     */
    protected static SecurityConfig getBaseSecurityConfig() {
        return new SecurityConfig(getClientId());
    }

    public static String getClientId() {
        return WellebexServerManager.getConfig("wellebexServerClientId");
    }

    public static String getClientSecret() {
        return WellebexServerManager.getConfig("wellebexServerClientSecret");
    }

    public static String getPublicKey() {
        return WellebexServerManager.getConfig("wellebexServerRsaPublicKey");
    }

    public static String getPrivateKey() {
        return WellebexServerManager.getConfig("wellebexServerRsaPrivateKey");
    }
}
