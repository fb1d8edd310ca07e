/*
 * Plain holder of five public string fields for one report list entry.
 */
package edu.raldavio.hhstutalent.Entity;

/**
 * 统计报表列表项
 */
public class ListOfForms {

    public String code;
    public String name;
    public String type;
    public String update_date;
    public String read;
}
