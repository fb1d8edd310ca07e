/*
 * Wraps a school-list payload. The total comes from the payload's own count field and is 0 when
 * the payload is absent. The list is null when the payload is absent.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseSchoolList extends BaseResponse{

    private SchoolListDetail data;

    public int getTotal(){
        return data != null ? data.getTotal() : 0;
    }

    public List<SchoolModel> getSchools(){
        return data != null ? data.getSchools() : null;
    }
}
