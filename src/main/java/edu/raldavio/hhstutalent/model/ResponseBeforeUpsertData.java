/*
 * Serializable holder for the five option lists read by the upsert bean. It has a getter and
 * setter for each list and a size method for each list that counts a null list as 0.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class ResponseBeforeUpsertData implements Serializable {
    /**
     * These fields are package-private, so other classes in this package can reach them without
     * the getters.
     */
    List<CampusModel> campuses;
    List<DepartModel> departments;
    List<SemesterModel> semesters;
    List<CourseCharacterModel> types;
    List<GradeModel> grades;

    /**
     * The accessor is named getGrade, while the field is grades; the wrapping bean calls this
     * getter.
     */
    public List<GradeModel> getGrade() {
        return grades;
    }

    public void setGrade(List<GradeModel> grades) {
        this.grades = grades;
    }

    public List<CampusModel> getCampuses() {
        return campuses;
    }

    public void setCampuses(List<CampusModel> campuses) {
        this.campuses = campuses;
    }

    public List<DepartModel> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartModel> departments) {
        this.departments = departments;
    }

    public List<SemesterModel> getSemesters() {
        return semesters;
    }

    public void setSemesters(List<SemesterModel> semesters) {
        this.semesters = semesters;
    }

    public List<CourseCharacterModel> getTypes() {
        return types;
    }

    public void setTypes(List<CourseCharacterModel> types) {
        this.types = types;
    }
    /**
     * The size methods never throw on a missing list: a null list gives 0 and a list of four gives
     * 4.
     */
    public int getCampusesSize(){
        return campuses!=null?campuses.size():0;
    }
    public int getDepartmentsSize(){
        return departments!=null?departments.size():0;
    }
    public int getSemestersSize(){
        return semesters!=null?semesters.size():0;
    }
    public int getTypesSize(){
        return types!=null?types.size():0;
    }
    public int getGradeSize(){
        return grades!=null?grades.size():0;
    }
}
