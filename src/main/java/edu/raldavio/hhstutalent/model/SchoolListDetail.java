/*
 * Holds a page of schools. total is its own count field, independent of the list's size.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class SchoolListDetail {

    private int total;
    private List<SchoolModel> list;

    public int getTotal(){
        return total;
    }

    public List<SchoolModel> getSchools(){
        return list;
    }

}
