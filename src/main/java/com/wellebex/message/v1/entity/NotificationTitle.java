package com.wellebex.message.v1.entity;

/**
 * The title part of a push or broadcast: its text c, its uuid, and the contact it comes from (role, id, name, logo).
 */
public class NotificationTitle {

    private String c;
    private String uuid;
    private String role;
    private String id;
    private String name;
    private String logo;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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
