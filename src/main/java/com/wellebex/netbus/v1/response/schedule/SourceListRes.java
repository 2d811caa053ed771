/*
 * Holds one bookable source of a schedule as the server returns it: takeIndex, expectStime and
 * expectEtime as plain strings, signalId, and timeRemainNo. Nothing here parses or checks the
 * strings, so their format is whatever the response carried.
 */
package com.wellebex.netbus.v1.response.schedule;

/**
 * 排班号源
 */
public class SourceListRes {
    private String takeIndex;
    private String expectStime;
    private String expectEtime;
    private String signalId;
    /**
     * An Integer, so a missing remaining count stays null rather than reading as 0; unbox it only
     * after a null check.
     */
    private Integer timeRemainNo;

    public String getTakeIndex() {
        return takeIndex;
    }

    public void setTakeIndex(String takeIndex) {
        this.takeIndex = takeIndex;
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

    public String getSignalId() {
        return signalId;
    }

    public void setSignalId(String signalId) {
        this.signalId = signalId;
    }

    public Integer getTimeRemainNo() {
        return timeRemainNo;
    }

    public void setTimeRemainNo(Integer timeRemainNo) {
        this.timeRemainNo = timeRemainNo;
    }

}
