/*
 * Wraps the option lists fetched before an upsert: campuses, departments, semesters, types and
 * grades. Each list getter turns an empty list into null, so callers need only a null check.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class ResponseBeforeUpsertBean extends BaseResponse{
    private ResponseBeforeUpsertData data;

    public ResponseBeforeUpsertData getData() {
        return data;
    }

    public void setData(ResponseBeforeUpsertData data) {
        this.data = data;
    }
    /**
     * Example: an empty campus list and a missing payload both give null, while a list of three
     * campuses is returned as it is.
     */
    public List<CampusModel> getCampuses(){
        return (data!=null&&data.getCampuses().size()>0)?data.getCampuses():null;
    }
    public List<DepartModel> getDepartments(){
        return (data!=null&&data.getDepartments().size()>0)?data.getDepartments():null;
    }
    public List<SemesterModel> getSemesters(){
        return (data!=null&&data.getSemesters().size()>0)?data.getSemesters():null;
    }
    public List<CourseCharacterModel> getTypes(){
        return (data!=null&&data.getTypes().size()>0)?data.getTypes():null;
    }
    public List<GradeModel> getGrade(){
        return (data!=null&&data.getGrade().size()>0)?data.getGrade():null;
    }





}
