/*
 * Response body that extends BaseResponse with a data list of ExperienceDetail entries, read and
 * replaced through getData and setData.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ExperienceDataModel extends BaseResponse {

    private List<ExperienceDetail> data;

    public List<ExperienceDetail> getData() {
        return data;
    }

    public void setData(List<ExperienceDetail> data) {
        this.data = data;
    }

}
