package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseCourseRecords extends BaseResponse {
    private CourseRecordsDetail data;

    /**
     * Returns null, not an empty list, when data is absent.
     */
    public List<CourseRecordModel> getRecords() {
        return data != null ? data.getRecords() : null;
    }
}
