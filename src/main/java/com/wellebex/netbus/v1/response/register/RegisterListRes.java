/*
 * Holds one registration record for a list: ids, status and type codes, amounts, names, the
 * scheduled date and times, and payment timing. nowTime and payCountDown are raw values, and any
 * countdown arithmetic happens in callers. RegisterDetailRes extends this class, so a field added
 * here also appears in the detail.
 */
package com.wellebex.netbus.v1.response.register;

/**
 * 挂号列表项（nowTime 为服务器时间毫秒，payCountDown 为剩余支付秒数）
 */
public class RegisterListRes {
    /**
     * Primitive longs: an unset id reads as 0, not null.
     */
    private long regId;
    private long patId;
    private long deptId;
    private long docId;
    private long hosDistId;
    /**
     * Boxed Long: pcId and payCountDown may be null, and unboxing a null throws
     * NullPointerException.
     */
    private Long pcId;
    /**
     * Seconds, unlike nowTime in milliseconds: with payCountDown 900 and nowTime
     * 1,700,000,000,000, a deadline in server time is nowTime + 900 × 1000 = 1,700,000,900,000.
     */
    private Long payCountDown;
    /**
     * Status and type codes are boxed Integers with no meanings defined here; == on Integer
     * compares references outside the cached range of -128 to 127, so use equals, or unbox after a
     * null check.
     */
    private Integer regStatus;
    private Integer regType;
    private Integer dayType;
    private Double actualPayAmount;
    private String regText;
    private String havaComment;
    private String patName;
    private String deptName;
    private String docName;
    /**
     * Date and times are strings with no format enforced here.
     */
    private String expectDate;
    private String expectStime;
    private String expectEtime;
    private String takeIndexStr;
    /**
     * payAbleStartTime is a string, not a millisecond count like nowTime, so comparing the two
     * needs parsing in the caller.
     */
    private String payAbleStartTime;
    /**
     * Primitive long, so an unset value reads 0 rather than null.
     */
    private long nowTime;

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

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

}
