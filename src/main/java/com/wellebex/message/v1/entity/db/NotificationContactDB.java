package com.wellebex.message.v1.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * A source of push and broadcast messages: its role (sys, hos, news, ...), the server's id for
 * it, its name and logo.
 */
public class NotificationContactDB {

    @Id
    private int localId;
    private String role;
    private String id;
    private String name;
    private String logo;

    public int getLocalId() {
        return localId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
