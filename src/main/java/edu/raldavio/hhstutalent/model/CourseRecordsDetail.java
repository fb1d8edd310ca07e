/*
 * Holds a list of course records; getRecords returns it directly, and count has no getter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class CourseRecordsDetail {
    private int count;
    private List<CourseRecordModel> list;

    public List<CourseRecordModel> getRecords() {
        return this.list;
    }

}
