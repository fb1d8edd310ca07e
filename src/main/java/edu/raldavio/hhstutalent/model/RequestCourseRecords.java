/*
 * Builds a paged query for course records, either by teacher or by course code, with the mode
 * chosen through setCommand.
 */
package edu.raldavio.hhstutalent.model;

public class RequestCourseRecords {

    private String cmd="code";
    private String code;
    private int teacher_id;
    private int start;
    private int count;
    private int grade;
    private int department_id;

    /**
     * 1 selects teacher mode; any other value, like the initial state, selects code mode.
     */
    public void setCommand(int code){
       if(code==1){
           cmd="teacher";
       }else {
           cmd="code";
       }
    }

    public void setCode(String code1){
        code=code1;
    }

    public void setId(int id){
        teacher_id=id;
    }

    public void setIndex(int index){
        start=index;
    }

    public void setCount(int count){
        this.count=count;
    }

    public void setGrade(int grade){
        this.grade=grade;
    }

    public void setDepartment(int department){
        department_id=department;
    }

    /**
     * Teacher mode sends teacher_id, start and count, e.g.
     * "?cmd=teacher&teacher_id=5&start=0&count=20"; code mode sends code, start, count, grade and
     * department_id instead.
     */
    public String requestCourseRecords(){
        if(cmd.equals("teacher")){
            return "?"
                    +"cmd="+cmd
                    +"&teacher_id="+teacher_id
                    +"&start="+start
                    +"&count="+count;
        }else {
            return "?"
                    +"cmd="+cmd
                    +"&code="+code
                    +"&start="+start
                    +"&count="+count
                    +"&grade="+grade
                    +"&department_id="+department_id;
        }
    }

}
