/*
 * Pairs a string of five-minute step data with a list of pedometer day records, so both can travel
 * together as one Serializable object.
 */
package edu.raldavio.hhstutalent.model;

import com.yc.pedometer.info.StepOneDayAllInfo;

import java.io.Serializable;
import java.util.List;

public class StepFiveMinuteData implements Serializable {
    private String fiveMinuteData;
    private List<StepOneDayAllInfo> stepOneDayAllInfos;

    /**
     * Stores both arguments by reference, with no copying or null checks. Serializing this object
     * also serializes every list element, so that element type must be serializable too.
     */
    public StepFiveMinuteData(String fiveMinuteData, List<StepOneDayAllInfo> stepOneDayAllInfos) {
        this.fiveMinuteData = fiveMinuteData;
        this.stepOneDayAllInfos = stepOneDayAllInfos;
    }

    public String getFiveMinuteData() {
        return fiveMinuteData;
    }

    public void setFiveMinuteData(String fiveMinuteData) {
        this.fiveMinuteData = fiveMinuteData;
    }

    public List<StepOneDayAllInfo> getStepOneDayAllInfos() {
        return stepOneDayAllInfos;
    }

    public void setStepOneDayAllInfos(List<StepOneDayAllInfo> stepOneDayAllInfos) {
        this.stepOneDayAllInfos = stepOneDayAllInfos;
    }
}
