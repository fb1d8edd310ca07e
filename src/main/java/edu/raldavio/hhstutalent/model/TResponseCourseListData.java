/*
 * Serializable payload for a course list: the lessons, the semesters to choose from, and the
 * position of the current one. current_index is a plain int, so it reads 0 when the key is
 * missing, while the lists stay null.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class TResponseCourseListData implements Serializable {
    /**
     * list : [{"name":"形势与政策","beizhu":"2016~2017学年下学期","time":"1-18周","day":"星期一二三","position":"北一教401"},{"name":"信号与系统2","beizhu":"2016~2017学年下学期","time":"1-8周","day":"星期一二三","position":"西五楼302"},{"name":"大学英语4","beizhu":"2016~2017学年下学期","time":"5-16周","day":"星期一二三","position":"北一教402"},{"name":"电子信息工程创新设计","beizhu":"2016~2017学年下学期","time":"9周-16周","day":"星期五","position":"西五楼105"},{"name":"文科高等数学3","beizhu":"2016~2017学年下学期","time":"1-17周","day":"星期一二三","position":"北二教106"},{"name":"大学物理2","beizhu":"2016~2017学年下学期","time":"2-4周","day":"星期一二三","position":"西五楼106"}]
     * semesters : ["2016~2017学年上学期","2016~2017学年下学期"]
     * current_index : 1
     */

    private int current_index;
    private List<LessonModel> list;
    private List<SemesterModel> semesters;


    public List<LessonModel> getList() {
        // Both branches return list, so a null list stays null; callers must check it before
        // iterating.
        return (list == null) ? null : list;
    }

    public void setList(List<LessonModel> list) {
        this.list = list;
    }

    public List<SemesterModel> getSemesters() {
        // Same as getList: null passes through unchanged.
        return (semesters == null) ? null : semesters;
    }

    public void setSemesters(List<SemesterModel> semesters) {
        this.semesters = semesters;
    }

    public int getCurrent_index() {
        return current_index;
    }

    /**
     * No check ties the index to the size of the semesters list.
     */
    public void setCurrent_index(int current_index) {
        this.current_index = current_index;
    }
}
