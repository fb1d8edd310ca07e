/*
 * Response wrapper around a search payload, with getTotal and getStudentList reaching into it and
 * returning null when the payload is absent.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class TResponseStudentFileListBean extends BaseResponse {
    private TResponseSearchData data;

    public TResponseSearchData getData() {
        return data;
    }

    public void setData(TResponseSearchData data) {
        this.data = data;
    }

    public String getTotal() {
        if (data != null) {
            // Follows the payload's rule, so an empty total also reads as null.
            return data.getTotal();
        } else {
            return null;
        }
    }

    public List<TResponseSearchDataStudent> getStudentList() {
        if (data != null) {
            return data.getStudents();
        } else {
            return null;
        }
    }
}
