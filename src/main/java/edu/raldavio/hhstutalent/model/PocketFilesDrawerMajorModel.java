/*
 * Carries the majors for one department as a plain list of strings.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 档案筛选中某院系下的专业
 */
public class PocketFilesDrawerMajorModel extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
