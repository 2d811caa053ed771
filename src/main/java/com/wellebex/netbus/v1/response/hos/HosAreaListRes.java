/*
 * Carries one hospital area (id, name, address) and makes it Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.wellebex.netbus.v1.response.hos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 院区
 */
public class HosAreaListRes implements Parcelable {
    private long hosDistId;
    private String hosDistName;
    private String hosDistAddr;

    public HosAreaListRes() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: the long id, then the name,
     * then the address. Changing one side without the other mixes up the values.
     */
    protected HosAreaListRes(Parcel in) {
        hosDistId = in.readLong();
        hosDistName = in.readString();
        hosDistAddr = in.readString();
    }

    public long getHosDistId() {
        return hosDistId;
    }

    public void setHosDistId(long hosDistId) {
        this.hosDistId = hosDistId;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public String getHosDistAddr() {
        return hosDistAddr;
    }

    public void setHosDistAddr(String hosDistAddr) {
        this.hosDistAddr = hosDistAddr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(hosDistId);
        dest.writeString(hosDistName);
        dest.writeString(hosDistAddr);
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<HosAreaListRes> CREATOR = new Creator<HosAreaListRes>() {
        @Override
        public HosAreaListRes createFromParcel(Parcel in) {
            return new HosAreaListRes(in);
        }

        @Override
        public HosAreaListRes[] newArray(int size) {
            return new HosAreaListRes[size];
        }
    };
}
