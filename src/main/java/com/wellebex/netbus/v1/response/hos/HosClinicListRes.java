/*
 * Holds one clinic entry from the server, with its department, section, hospital and
 * hospital-district ids and names, and turns such entries into display labels. parseData maps a
 * list through getAreaClinicName in order, one label per entry. The haveResume flag is kept as a
 * raw string and read as a boolean through isHaveResume.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.ArrayList;
import java.util.List;

public class HosClinicListRes {
    private Long deptId;
    private String name;
    private Long sectId;
    private String sectName;
    private Long hosId;
    private Long hosDistId;
    private String addr;
    private String hosDistName;
    /**
     * Raw flag string; only the exact value "Y" makes isHaveResume return true.
     */
    private String haveResume;//是否有关于我的简介

    public HosClinicListRes(){

    }
    /**
     * The three-argument and four-argument constructors chain here, so deptId and name are always
     * set before their extra fields.
     */
    public HosClinicListRes(Long deptId, String name) {
        this.deptId = deptId;
        this.name = name;
    }

    public HosClinicListRes(Long deptId, String name, String addr) {
        this(deptId, name);
        this.addr = addr;
    }

    public HosClinicListRes(Long deptId, String name, Long hosDistId, String hosDistName) {
        this(deptId, name);
        this.hosDistId = hosDistId;
        this.hosDistName = hosDistName;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public Long getHosDistId() {
        return hosDistId;
    }

    public void setHosDistId(Long hosDistId) {
        this.hosDistId = hosDistId;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * 将诊室列表数据解析成字符串list
     * @param hosClinicList
     * @return
     */
    public static ArrayList<String> parseData(List<HosClinicListRes> hosClinicList){
        // A null list gives an empty list, not null. A null element inside the list would throw a
        // NullPointerException in getAreaClinicName.
        ArrayList<String> data = new ArrayList<String>();
        if(hosClinicList!=null){
            for(int i=0;i<hosClinicList.size();i++){
                data.add(getAreaClinicName(hosClinicList.get(i)));
            }
        }
        return data;
    }

    /**
     * 根据院区cliniInfo返回院区--诊室名称
     * @param hosClinicInfo
     * @return
     */
    public static String getAreaClinicName(HosClinicListRes hosClinicInfo){
        // With district "East" and name "Room 2" the label is "East - Room 2". With the district
        // only, it is "East"; with the name only, "Room 2"; with neither, "". The argument itself
        // must not be null.
        StringBuilder builder = new StringBuilder();
        if(hosClinicInfo.getHosDistName()!=null){
            builder.append(hosClinicInfo.getHosDistName());
            if(hosClinicInfo.getName()!=null){
                builder.append(" - ");
                builder.append(hosClinicInfo.getName());
            }
        }else{
            if(hosClinicInfo.getName()!=null)
                builder.append(hosClinicInfo.getName());
        }
        return builder.toString();
    }
    public boolean isHaveResume() {
        // The comparison is case-sensitive, so "y", "N" and null all give false.
        return haveResume != null && "Y".equals(haveResume);
    }

    public void setHaveResume(String haveResume) {
        this.haveResume = haveResume;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }
}
