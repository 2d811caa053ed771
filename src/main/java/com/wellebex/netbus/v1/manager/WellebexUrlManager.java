package com.wellebex.netbus.v1.manager;

/**
 * Builds the addresses of the server's requests.
 */
public class WellebexUrlManager {

    /** {rest server}{hosId}/{subSystemCode}/{subCode} */
    public static String getRestBusUrl(String hosId, String subSystemCode, String subCode) {
        return WellebexServerManager.getWellebexRestServer() + hosId + "/" + subSystemCode + "/" + subCode;
    }
}
