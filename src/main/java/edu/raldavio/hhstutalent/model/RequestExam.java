/*
 * Gathers the parameters for exam calls. Starting, ending and submitting an exam produce string
 * maps, while fetching results, student exams, the countdown and the state produce query strings.
 * Every method reads the same fields, so callers set id, type, cmd, paging and questions before
 * asking for the request they need. The question list feeds two private helpers that flatten it
 * into comma-separated text, either bare ids or id:tag answer pairs.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestExam {
    private String cmd;
    private int id;
    private int type;
    private int save;
    private int start;
    private int count;
    private List<QuestionModel> questions;
    private int course_id;

    /**
     * Only 0 and 1 change cmd; any other value leaves the previous cmd in place. requestExamResult
     * compares cmd, so this must be called before it.
     */
    public void setCommand(int val) {
        switch (val) {
            case 0:
                cmd = "student";
                break;
            case 1:
                cmd = "teacher";
                break;
            default:
                break;
        }
    }

    public void setId(int val) {
        id = val;
    }

    public void setIndex(int val) {
        start = val;
    }

    public void setCount(int val) {
        count = val;
    }

    /**
     * Random maps to 0 and Lesson to 1; any other constant falls back to 0.
     */
    public void setType(ExamType examType) {
        switch (examType){
            case Random:
                type = 0;
                break;
            case Lesson:
                type = 1;
                break;
            default:
                type = 0;
                break;
        }
    }

    public void setCourseId(int val) {
        course_id = val;
    }

    /**
     * true becomes save 1 and false becomes 0.
     */
    public void setStatus(boolean val) {
        int temp = val ? 1 : 0;
        save = temp;
    }

    public void setQuestions(List<QuestionModel> val) {
        questions = val;
    }

    /**
     * Joins ids with commas and no trailing comma, so ids 4, 9 and 12 give "4,9,12"; a null or
     * empty list gives "".
     */
    private String getQuestionIds() {
        String questionArgs = "";
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                if (i == questions.size() - 1)
                    questionArgs = questionArgs + questions.get(i).getId();
                else
                    questionArgs = questionArgs + questions.get(i).getId() + ",";
            }
        }
        return questionArgs;
    }

    /**
     * For each question it takes the tag of the first checked answer, or leaves the tag empty if
     * none is checked, then joins the id:tag pairs with commas. Example: question 4 whose second
     * answer, tagged "B", is checked, plus question 9 with nothing checked, gives "4:B,9:".
     */
    private String getResults() {
        String answerArgs = "";
        String tag;
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                List<AnswerModel> answers = questions.get(i).getAnwsers();
                tag = "";
                if (answers != null && answers.size() > 0) {
                    for (int j = 0; j < answers.size(); j++) {
                        if (answers.get(j).getCheck()) {
                            tag = answers.get(j).getTag();
                            break;
                        }
                    }
                }
                if (i == questions.size() - 1)
                    answerArgs = answerArgs + questions.get(i).getId() + ":" + tag;
                else
                    answerArgs = answerArgs + questions.get(i).getId() + ":" + tag + ",";
            }
        }
        return answerArgs;
    }

    /**
     * Sends the chosen question ids along with the exam id; requestStartRandom sends the id alone.
     */
    public Map<String, String> requestStartExam() {
        Map<String, String> args = new HashMap<>();
        args.put("id", String.valueOf(id));
        args.put("questions", getQuestionIds());
        return args;
    }

    public Map<String, String> requestStartRandom() {
        Map<String, String> args = new HashMap<>();
        args.put("id", String.valueOf(id));
        return args;
    }

    public Map<String, String> requestEndExam() {
        Map<String, String> args = new HashMap<>();
        args.put("id", String.valueOf(id));
        args.put("type", String.valueOf(type));
        args.put("save", String.valueOf(save));
        return args;
    }

    /**
     * The answer value is the id:tag list built by getResults from the current questions.
     */
    public Map<String, String> requestCommitResults() {
        Map<String, String> args = new HashMap<>();
        args.put("id", String.valueOf(id));
        args.put("type", String.valueOf(type));
        args.put("answer", getResults());
        return args;
    }

    /**
     * The student form omits type and the teacher form includes it. Example: teacher, id 3, type
     * 1, start 0, count 10 gives "?cmd=teacher&id=3&type=1&start=0&count=10".
     */
    public String requestExamResult() {
        String args;
        if (cmd.equals("student"))
            args = "?" + "cmd=" + cmd + "&id=" + id + "&start=" + start + "&count=" + count;
        else
            args = "?" + "cmd=" + cmd + "&id=" + id + "&type=" + type + "&start=" + start + "&count=" + count;
        return args;
    }

    public String requestStudentExam() {
        String args = "?" + "id=" + id + "&start=" + start + "&count=" + count;
        return args;
    }

    /**
     * The countdown query needs both id and type, so setType should be called first; otherwise
     * type stays 0.
     */
    public String requestCountDown() {
        String args = "?" + "id=" + id + "&type=" + type;
        return args;
    }

    public String requestExamState() {
        String args = "?" + "id=" + id;
        return args;
    }
}
