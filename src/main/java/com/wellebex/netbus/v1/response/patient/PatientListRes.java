/*
 * Adds a default-patient flag to the patient base fields and implements Android Parcelable, so an
 * instance can be written to a Parcel and rebuilt through CREATOR when passed between screens.
 * writeToParcel and createFromParcel must handle the same nine values in the same order, because a
 * Parcel stores no field names.
 */
package com.wellebex.netbus.v1.response.patient;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 就诊人列表项；可作为选择结果在页面间传递
 */
public class PatientListRes extends PatientBaseRes implements Parcelable {
    private String defaultPatFlag;

    /**
     * CREATOR builds instances through this empty constructor and fills every field afterward with
     * setters.
     */
    public PatientListRes() {
    }

    public String getDefaultPatFlag() {
        return defaultPatFlag;
    }

    public void setDefaultPatFlag(String defaultPatFlag) {
        this.defaultPatFlag = defaultPatFlag;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is patId, name, phone, ID number, ID type, pcId, card name, card number,
        // flag; a new field must go at the same position here and in createFromParcel, or every
        // later read shifts.
        dest.writeLong(getPatId());
        dest.writeString(getPatName());
        dest.writeString(getPhoneNo());
        dest.writeString(getIdCardNo());
        dest.writeString(getIdCardType());
        dest.writeLong(getPcId());
        dest.writeString(getPatCardName());
        dest.writeString(getPatCardNo());
        dest.writeString(defaultPatFlag);
    }

    public static final Creator<PatientListRes> CREATOR = new Creator<PatientListRes>() {
        @Override
        public PatientListRes createFromParcel(Parcel in) {
            PatientListRes res = new PatientListRes();
            res.setPatId(in.readLong());
            res.setPatName(in.readString());
            res.setPhoneNo(in.readString());
            res.setIdCardNo(in.readString());
            res.setIdCardType(in.readString());
            res.setPcId(in.readLong());
            res.setPatCardName(in.readString());
            res.setPatCardNo(in.readString());
            res.setDefaultPatFlag(in.readString());
            return res;
        }

        @Override
        public PatientListRes[] newArray(int size) {
            return new PatientListRes[size];
        }
    };
}
