/*
 * A bean for one navigation item. NaviConfig builds it either from the server menu or from the
 * built-in defaults, and stores the list as JSON. Parcelable lets an item travel in a Bundle or
 * Intent. Server items carry an image URL in img, and default items carry a drawable id in
 * imgResId.
 */
package com.wellebex.main.v1.entity.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the home navigation menu as the server sends it: linkType "1" opens a screen of the
 * app by its appCode, "2" opens the link as a web page.
 */
public class NaviItemDB implements Parcelable {
    private String appCode;
    private String title;
    private String linkType;
    private String link;
    private String img;
    /**
     * A drawable id that only the built-in default items set. Items from the server keep 0 and
     * take their icon from img.
     */
    private int imgResId;

    /**
     * fastjson parsing and createFromParcel both build items through this constructor.
     */
    public NaviItemDB() {
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in createFromParcel exactly, because a Parcel is
     * read back in the order it was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appCode);
        dest.writeString(title);
        dest.writeString(linkType);
        dest.writeString(link);
        dest.writeString(img);
        dest.writeInt(imgResId);
    }

    public static final Creator<NaviItemDB> CREATOR = new Creator<NaviItemDB>() {
        @Override
        public NaviItemDB createFromParcel(Parcel in) {
            // Reads the fields in the same order writeToParcel wrote them. A field added to one
            // method must be added at the same place in the other.
            NaviItemDB item = new NaviItemDB();
            item.appCode = in.readString();
            item.title = in.readString();
            item.linkType = in.readString();
            item.link = in.readString();
            item.img = in.readString();
            item.imgResId = in.readInt();
            return item;
        }

        @Override
        public NaviItemDB[] newArray(int size) {
            return new NaviItemDB[size];
        }
    };
}
