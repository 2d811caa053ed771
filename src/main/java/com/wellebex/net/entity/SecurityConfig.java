package com.wellebex.net.entity;

/**
 * The client credentials a request is sent with.
 */
public class SecurityConfig {
    private final String clientId;

    public SecurityConfig(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
