package com.wellebex.netbus.v1.response.register;

/**
 * 挂号详情
 */
public class RegisterDetailRes {
    private long regId;
    private long patId;
    private long deptId;
    private long docId;
    private long hosDistId;
    private Long pcId;
    private Long payCountDown;
    private Integer regStatus;
    private Integer regType;
    private Integer dayType;
    private Double actualPayAmount;
    private String regText;
    private String havaComment;
    private String patName;
    private String deptName;
    private String docName;
    private String expectDate;
    private String expectStime;
    private String expectEtime;
    private String takeIndexStr;
    private String payAbleStartTime;
    private Double healTcbxFee;
    private Double healGzzfFee;
    private Double otherFee;
    private Double canRefundFee;
    private String accessHandleRemark;
    private String titleShown;
    private String hosDistName;
    private String distAddr;
    private String clinicRoom;
    private String expectAddr;
    private String waitAddr;
    private String takePassword;
    private String accessRegId;
    private String idCardNo;
    private String patCardNo;
    private String patCardName;
    private String phoneNo;
    private String primeCost;
    private String hosDiscount;
    private String cost;
    private String platformFee;
    private String healFee;
    private String otherFeeText;
    private String createTime;

    public long getRegId() {
        return regId;
    }

    public void setRegId(long regId) {
        this.regId = regId;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public long getHosDistId() {
        return hosDistId;
    }

    public void setHosDistId(long hosDistId) {
        this.hosDistId = hosDistId;
    }

    public Long getPcId() {
        return pcId;
    }

    public void setPcId(Long pcId) {
        this.pcId = pcId;
    }

    public Long getPayCountDown() {
        return payCountDown;
    }

    public void setPayCountDown(Long payCountDown) {
        this.payCountDown = payCountDown;
    }

    public Integer getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(Integer regStatus) {
        this.regStatus = regStatus;
    }

    public Integer getRegType() {
        return regType;
    }

    public void setRegType(Integer regType) {
        this.regType = regType;
    }

    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    public Double getActualPayAmount() {
        return actualPayAmount;
    }

    public void setActualPayAmount(Double actualPayAmount) {
        this.actualPayAmount = actualPayAmount;
    }

    public String getRegText() {
        return regText;
    }

    public void setRegText(String regText) {
        this.regText = regText;
    }

    public String getHavaComment() {
        return havaComment;
    }

    public void setHavaComment(String havaComment) {
        this.havaComment = havaComment;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getExpectStime() {
        return expectStime;
    }

    public void setExpectStime(String expectStime) {
        this.expectStime = expectStime;
    }

    public String getExpectEtime() {
        return expectEtime;
    }

    public void setExpectEtime(String expectEtime) {
        this.expectEtime = expectEtime;
    }

    public String getTakeIndexStr() {
        return takeIndexStr;
    }

    public void setTakeIndexStr(String takeIndexStr) {
        this.takeIndexStr = takeIndexStr;
    }

    public String getPayAbleStartTime() {
        return payAbleStartTime;
    }

    public void setPayAbleStartTime(String payAbleStartTime) {
        this.payAbleStartTime = payAbleStartTime;
    }

    public Double getHealTcbxFee() {
        return healTcbxFee;
    }

    public void setHealTcbxFee(Double healTcbxFee) {
        this.healTcbxFee = healTcbxFee;
    }

    public Double getHealGzzfFee() {
        return healGzzfFee;
    }

    public void setHealGzzfFee(Double healGzzfFee) {
        this.healGzzfFee = healGzzfFee;
    }

    public Double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(Double otherFee) {
        this.otherFee = otherFee;
    }

    public Double getCanRefundFee() {
        return canRefundFee;
    }

    public void setCanRefundFee(Double canRefundFee) {
        this.canRefundFee = canRefundFee;
    }

    public String getAccessHandleRemark() {
        return accessHandleRemark;
    }

    public void setAccessHandleRemark(String accessHandleRemark) {
        this.accessHandleRemark = accessHandleRemark;
    }

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public String getDistAddr() {
        return distAddr;
    }

    public void setDistAddr(String distAddr) {
        this.distAddr = distAddr;
    }

    public String getClinicRoom() {
        return clinicRoom;
    }

    public void setClinicRoom(String clinicRoom) {
        this.clinicRoom = clinicRoom;
    }

    public String getExpectAddr() {
        return expectAddr;
    }

    public void setExpectAddr(String expectAddr) {
        this.expectAddr = expectAddr;
    }

    public String getWaitAddr() {
        return waitAddr;
    }

    public void setWaitAddr(String waitAddr) {
        this.waitAddr = waitAddr;
    }

    public String getTakePassword() {
        return takePassword;
    }

    public void setTakePassword(String takePassword) {
        this.takePassword = takePassword;
    }

    public String getAccessRegId() {
        return accessRegId;
    }

    public void setAccessRegId(String accessRegId) {
        this.accessRegId = accessRegId;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPrimeCost() {
        return primeCost;
    }

    public void setPrimeCost(String primeCost) {
        this.primeCost = primeCost;
    }

    public String getHosDiscount() {
        return hosDiscount;
    }

    public void setHosDiscount(String hosDiscount) {
        this.hosDiscount = hosDiscount;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPlatformFee() {
        return platformFee;
    }

    public void setPlatformFee(String platformFee) {
        this.platformFee = platformFee;
    }

    public String getHealFee() {
        return healFee;
    }

    public void setHealFee(String healFee) {
        this.healFee = healFee;
    }

    public String getOtherFeeText() {
        return otherFeeText;
    }

    public void setOtherFeeText(String otherFeeText) {
        this.otherFeeText = otherFeeText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
