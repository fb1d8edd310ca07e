/*
 * Adds a list of school guide details to BaseResponse and returns the same list object from
 * getSchoolGuideDetailList.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class TReponseSchoolGuideDetailList extends BaseResponse {
    private List<SchoolGuideDetailModel> data;

    public List<SchoolGuideDetailModel> getSchoolGuideDetailList() {
        return data;
    }
}
