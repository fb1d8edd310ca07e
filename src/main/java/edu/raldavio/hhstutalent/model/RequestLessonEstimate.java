/*
 * Carries a lesson id, a course id and a list of estimate items. It produces the detail and record
 * query strings and a commit map whose answer value is flattened from the items.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestLessonEstimate {
    /**
     * Fixed at "student", because no setter changes it.
     */
    private String cmd = "student";
    private int id;
    private int course_id;
    private List<EstimateItemModel> results;

    public void setLessonId(int val){
        id = val;
    }

    public void setCourseId(int val){
        course_id = val;
    }

    public void setResults(List<EstimateItemModel> val){
        results = val;
    }

    /**
     * Joins id:score pairs with commas, so items (3, 5) and (7, 4) give "3:5,7:4"; a null or empty
     * list gives "".
     */
    private String getResults() {
        String resultsArgs = "";
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                if (i == results.size() - 1)
                    resultsArgs = resultsArgs + results.get(i).getId() + ":" + results.get(i).getScore();
                else
                    resultsArgs = resultsArgs + results.get(i).getId() + ":" + results.get(i).getScore() + ",";
            }
        }
        return resultsArgs;
    }

    public String requestEstimateDetail(){
        return "?cmd=" + cmd + "&id=" + id;
    }

    public String requestEstimateRecord() {
        return "?course_id=" + course_id;
    }

    public Map<String, String> requestCommitResult(){
        Map<String, String> maps = new HashMap<>();
        maps.put("id", String.valueOf(id));
        maps.put("answer", getResults());
        return maps;
    }
}
