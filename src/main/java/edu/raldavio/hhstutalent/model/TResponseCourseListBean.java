/*
 * Response wrapper around one course-list payload, with shortcuts that reach into it for the
 * lesson list, the semester list and the current index. Each shortcut checks the payload first, so
 * a response without data yields null lists and an index of -1 instead of throwing.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class TResponseCourseListBean extends BaseResponse {

    /**
     * result : true
     * data : {"list":[{"name":"形势与政策","beizhu":"2016~2017学年下学期","time":"1-18周","day":"星期一二三","position":"北一教401"},{"name":"信号与系统2","beizhu":"2016~2017学年下学期","time":"1-8周","day":"星期一二三","position":"西五楼302"},{"name":"大学英语4","beizhu":"2016~2017学年下学期","time":"5-16周","day":"星期一二三","position":"北一教402"},{"name":"电子信息工程创新设计","beizhu":"2016~2017学年下学期","time":"9周-16周","day":"星期五","position":"西五楼105"},{"name":"文科高等数学3","beizhu":"2016~2017学年下学期","time":"1-17周","day":"星期一二三","position":"北二教106"},{"name":"大学物理2","beizhu":"2016~2017学年下学期","time":"2-4周","day":"星期一二三","position":"西五楼106"}],"semesters":["2016~2017学年上学期","2016~2017学年下学期"],"current_index":1}
     * success : true
     * message : 成功
     */

    private TResponseCourseListData data;

    public TResponseCourseListData getData() {
        return data;
    }

    public void setData(TResponseCourseListData data) {
        this.data = data;
    }

    public List<LessonModel> getCourseList() {
        return (data == null) ? null : data.getList();
    }

    public List<SemesterModel> getSemesterList() {
        return (data == null) ? null : data.getSemesters();
    }

    public int getIndex() {
        // -1 matches no list position, so it can be told apart from index 0; the sample above
        // gives 1, the second semester.
        return (data == null)
                ? -1
                : data.getCurrent_index();
    }
}
