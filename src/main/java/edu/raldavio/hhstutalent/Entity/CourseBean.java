/*
 * Wraps a JSON object as three string lists of course names, codes and places, read from the keys
 * courseNameList, courseCodeList and coursePositonList. The constructor fills each list through
 * readList, so a missing key gives an empty list rather than null.
 */
package edu.raldavio.hhstutalent.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程名称、代码、上课地点的联想列表
 */
public class CourseBean {

    private List<String> courseNameList;
    private List<String> courseCodeList;
    private List<String> coursePositonList;

    public CourseBean(JSONObject data) {
        courseNameList = readList(data.getJSONArray("courseNameList"));
        courseCodeList = readList(data.getJSONArray("courseCodeList"));
        coursePositonList = readList(data.getJSONArray("coursePositonList"));
    }

    /**
     * Copies each array element as a string, in order; a null array gives an empty list.
     */
    private static List<String> readList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    public List<String> getCourseNameList() {
        return courseNameList;
    }

    public List<String> getCourseCodeList() {
        return courseCodeList;
    }

    public List<String> getCoursePositonList() {
        return coursePositonList;
    }
}
