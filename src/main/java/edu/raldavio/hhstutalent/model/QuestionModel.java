/*
 * Models one quiz question with its options, image, time limit, score and two flags: a checked
 * mark and a statistics marker kept as 0 or 1. Several getters derive values from option_list,
 * either joining option titles or summing option totals. Each of them returns an empty or zero
 * result when the list is null. clone copies the option list, so options can be added to or
 * removed from the copy without touching the original.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionModel implements Serializable,Cloneable{

    private int id;
    private int index;
    private int category;
    private String question;
    private int time_limit;
    private float grade;
    private List<AnswerModel> option_list;
    private ImageModel image;
    private long update_time;
    private int has_statis;
    private Boolean isCheck=false;

    public int getId(){
        return id;
    }

    public void setIndex(int idx){
        index=idx;
    }

    public void setUpdateTime(long time){
        update_time=time;
    }

    public long getUpdateTime(){
        return update_time;
    }

    public void setTitle(String q){
        question =q;
    }

    /**
     * Prefixes the title with the index, so index 3 and title "Why?" give "3. Why?".
     */
    public String getIndexTitle(){
        return index+". "+question;
    }

    public String getTitle(){
        return question;
    }

    public ImageModel getImage() {
        return image;
    }

    /**
     * category 1 maps to SingleChoice, 2 to Recognize, and any other value, including the default
     * 0, to Unknow.
     */
    public QuestionType getType(){
        switch (category){
            case 1:
                return QuestionType.SingleChoice;
            case 2:
                return QuestionType.Recognize;
            default:
                return QuestionType.Unknow;
        }
    }

    public void setCheck(Boolean check){
        isCheck =check;
    }

    public Boolean getCheck(){
        return isCheck;
    }

    public void setAnswers(List<AnswerModel> answers){
        option_list =answers;
    }

    public int getAnswersSize(){
        if(option_list !=null){
            return option_list.size();
        }
        return 0;
    }

    public List<AnswerModel> getAnwsers(){
        return option_list;
    }

    /**
     * Joins option titles with CRLF, so options A and B give "A\r\nB"; a null or empty list gives
     * "".
     */
    public String getAnswerContent(){
        String answer="";
        if(option_list !=null){
            for(int i = 0; i < option_list.size(); i++){
                if(0==i){
                    answer=option_list.get(i).getTitle();
                }else {
                    answer+="\r\n"+option_list.get(i).getTitle();
                }
            }
        }
        return answer;
    }

    /**
     * Sums getTotal over every option, so totals 2, 5 and 0 give 7; a null list gives 0.
     */
    public int getTotal(){
        int result=0;
        if(option_list !=null){
            for(int i = 0; i < option_list.size(); i++){
                result+= option_list.get(i).getTotal();
            }
        }
        return result;
    }

    public long getLimit() {
        return time_limit;
    }

    public float getScore() {
        return grade;
    }

    /**
     * Passing null throws NullPointerException on unboxing; true stores 1 and false stores 0.
     */
    public void setStatus(Boolean isStatis){
        has_statis = isStatis ? 1:0;
    }

    public Boolean getStatus(){
        return has_statis == 1;
    }

    @Override
    public Object clone()  {
        try {
            QuestionModel questionModel=(QuestionModel) super.clone();
            // Copying the list keeps the clone's list separate, but the AnswerModel objects and
            // the image are still shared with this question.
            questionModel.option_list = option_list == null ? null : new ArrayList<AnswerModel>(option_list);
            return questionModel;
        }catch (CloneNotSupportedException e){
            return null;
        }
    }
}
