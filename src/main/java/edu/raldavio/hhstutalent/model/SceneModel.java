/*
 * One scheduled occurrence of a class: weekday, week range, lesson-period range, place, a
 * free-text time and a category, held in plain fields with accessors.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class SceneModel implements Serializable {

    private int id;
    /**
     * Weekday, week range and period range start at 1 rather than 0, so an unset scene reads as
     * weekday 1, week 1, period 1.
     */
    private int week_day = 1;//星期几
    private int begin_week = 1;//开始周
    private int end_week = 1;//结束周
    private int begin_index = 1;//开始课时
    private int end_index = 1;//结束课时
    private String position = "";//上课地点
    /**
     * index and time_desc have no initializer, so they start at 0 and null, while position starts
     * empty.
     */
    private int index;
    private String time_desc;
    private int category =0;

    public int getId() {
        return id;
    }

    public void setIndex(int index){
        this.index = index;
    }

    public int getIndex(){
        return index;
    }

    public void setWeekDay(int week_day){
        this.week_day = week_day;
    }

    public int getWeekDay(){
        return week_day;
    }

    public void setBeginWeek(int begin_week){
        this.begin_week = begin_week;
    }

    public int getBeginWeek(){
        return begin_week;
    }

    public void setEndWeek(int end_week){
        this.end_week = end_week;
    }

    public int getEndWeek(){
        return end_week;
    }

    /**
     * Accessor names differ from the fields they touch: StartIndex sets begin_index and Time sets
     * time_desc.
     */
    public void setStartIndex(int begin_index){
        this.begin_index = begin_index;
    }

    public int getStartIndex(){
        return begin_index;
    }

    public void setEndIndex(int end_index){
        this.end_index = end_index;
    }

    public int getEndIndex(){
        return end_index;
    }

    public void setPosition(String position){
        this.position = position;
    }

    public String getPosition(){
        return position;
    }

    public void setTime(String time_desc){
        this.time_desc = time_desc;
    }

    public String getTime(){
        return time_desc;
    }

    public void setCategory(int category){
        this.category = category;
    }

    public int getCategory(){
        return category;
    }
}
