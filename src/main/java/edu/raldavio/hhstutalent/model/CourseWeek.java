/*
 * Builds a week's schedule from a fastjson JSONObject. The constructor reads the default value and
 * converts each element of the courseList array into a CourseWeekDetail. The Gson SerializedName
 * annotation maps the JSON key default onto defaultX, because default is a Java keyword.
 */
package edu.raldavio.hhstutalent.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseWeek implements Serializable {

    @SerializedName("default")
    private int defaultX;
    private List<CourseWeekDetail> courseList;

    public CourseWeek(JSONObject object) {
        defaultX = object.getIntValue("default");
        JSONArray jsonArray = object.getJSONArray("courseList");
        courseList = new ArrayList<>();
        // Each element is cast to JSONObject, so an entry that is not an object raises
        // ClassCastException.
        for (Object o : jsonArray) {
            CourseWeekDetail day = new CourseWeekDetail((JSONObject) o);
            courseList.add(day);
        }
    }

    public int getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }

    public List<CourseWeekDetail> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseWeekDetail> courseList) {
        this.courseList = courseList;
    }

}
