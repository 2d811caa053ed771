package com.wellebex.article.v1.web.entity.response;

/**
 * A photo handed to a web page: file name, Base64 content and size in bytes.
 */
public class JsPhotoResultEntity {
    private String name;
    private String data;
    private double size;

    public JsPhotoResultEntity(String name, String data, double size) {
        this.name = name;
        this.data = data;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public double getSize() {
        return size;
    }
}
