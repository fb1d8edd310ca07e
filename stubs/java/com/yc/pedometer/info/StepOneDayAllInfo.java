/*
 * Stand-in for the bracelet SDK (com.yc.pedometer, not served here): one day's steps as the SDK stores them: the day (yyyyMMdd) and its total, running and
 * walking distances (km). Serializable, and read by fastjson through its getters.
 */
package com.yc.pedometer.info;

import java.io.Serializable;

public class StepOneDayAllInfo implements Serializable {

    private String calendar;
    private float distance;
    private float runDistance;
    private float walkDistance;

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getRunDistance() {
        return runDistance;
    }

    public void setRunDistance(float runDistance) {
        this.runDistance = runDistance;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }
}
