/*
 * Plain holder of a tab's code and name as public strings.
 */
package edu.raldavio.hhstutalent.Entity;

/**
 * 统计详情的分组tab
 */
public class StatisticsDetailsTab {

    public String code;
    public String name;
}
