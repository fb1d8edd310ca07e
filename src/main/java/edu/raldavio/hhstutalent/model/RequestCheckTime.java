/*
 * Builds a query string from a course id and a SceneModel's week range, weekday, category and
 * index range.
 */
package edu.raldavio.hhstutalent.model;

public class RequestCheckTime {
    private int course_id;
    private SceneModel scene;

    public void setCourseId(int id){
        course_id=id;
    }

    public void setScene(SceneModel sceneModel){
        scene =sceneModel;
    }

    /**
     * scene must be set first; a null scene throws NullPointerException at the first getter call.
     */
    public String requestCheckTime(){
        return "?"
              +"course_id="+ course_id
              +"&begin_week="+scene.getBeginWeek()
              +"&end_week="+scene.getEndWeek()
              +"&week_day="+scene.getWeekDay()
              +"&category="+scene.getCategory()
              +"&begin_index="+scene.getStartIndex()
              +"&end_index="+scene.getEndIndex();
    }
}
