package com.wellebex.netbus.v1.request.entity;

import java.util.List;

/**
 * Asks for the broadcasts of one role, leaving out those whose codes (uuids) the app holds.
 */
public class OffLineBroadcastRequest {

    public enum BroadcastRole {
        Hos, News
    }

    private BroadcastRole role;
    private List<String> ids;

    public BroadcastRole getRole() {
        return role;
    }

    public void setRole(BroadcastRole role) {
        this.role = role;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
