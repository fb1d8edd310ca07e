/*
 * Holds a quiz-style response: an envelope with an int code, a long time, a desc string and a
 * Subject payload. Subject carries match identifiers, the current question and its answer items,
 * running scores and counters, a list of question ids and a list of billboard entries. Every class
 * is a plain holder whose getters return the stored field and whose setters replace it, with no
 * checks or derived values. The two innermost classes can be built only through their all-field
 * constructors, while the envelope and Subject use implicit no-argument constructors.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

/**
 * 题目内容业务类
 */

public class SubjectModel implements Serializable{

    /**
     * The payload is null until it is set, so callers check it before calling any Subject getter.
     */
    private Subject data;
    /**
     * An int status kept beside the payload; this class gives no meaning to any particular value.
     */
    private int code;
    /**
     * Kept as a long so values beyond the int range fit.
     */
    private long time;
    private String desc;

    public Subject getData() { return data; }

    public void setData(Subject data) { this.data = data; }

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }

    /**
     * Static nested, so instances exist apart from any SubjectModel and can be set on any
     * envelope.
     */
    public static class Subject{

        /**
         * The match identifiers and complete are Strings, so comparisons need equals rather than
         * ==.
         */
        private String matchCode;
        private String matchName;
        private String complete;
        private String matchAnswerSection;
        private String matchUserCode;
        /**
         * Every numeric scalar below is a primitive int, so an unset value reads as 0 and cannot
         * be told apart from a real 0; a fresh Subject reports questionIndex 0, questionCount 0
         * and timeLeft 0.
         */
        private int matchState;
        private int questionIndex;
        private int matchAnswerScore;
        private int questionCount;
        private int timeLeft;
        private int questionId;
        private int currentScore;
        private String questionName;
        private int continuity;
        private int resultScore;
        private int correctCount;
        /**
         * selectItemId and correctItemId are plain ints, and nothing in this class checks them
         * against the ids held in questionItemList.
         */
        private int selectItemId;
        private int correctItemId;
        private int nextForwardType;
        /**
         * An int rather than a boolean, so callers test it against a number; its range is not
         * restricted here.
         */
        private int isCorrect;
        private int jdkSign;
        private int jdkResult;
        private int jdAble;

        private int questionDifficultyLevel;

        /**
         * Answer items for the current question, kept in the order of the list that was set.
         */
        private List<QuestionItemList> questionItemList;
        /**
         * Raw List: elements are unchecked Objects, so each read needs a cast, and a wrong element
         * type fails only at that cast.
         */
        private List questionImages;
        /**
         * Boxed Integers: unboxing a null element into an int throws NullPointerException.
         */
        private List<Integer> questionIds;
        private List<Billboard> billboard;

        public int getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }

        public int getNextForwardType() {
            return nextForwardType;
        }

        public void setNextForwardType(int nextForwardType) {
            this.nextForwardType = nextForwardType;
        }

        public int getQuestionDifficultyLevel() {
            return questionDifficultyLevel;
        }

        public void setQuestionDifficultyLevel(int questionDifficultyLevel) {
            this.questionDifficultyLevel = questionDifficultyLevel;
        }

        public String getMatchCode() {
            return matchCode;
        }

        public void setMatchCode(String matchCode) {
            this.matchCode = matchCode;
        }

        public String getMatchName() {
            return matchName;
        }

        public void setMatchName(String matchName) {
            this.matchName = matchName;
        }

        public String getComplete() {
            return complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }

        public String getMatchAnswerSection() {
            return matchAnswerSection;
        }

        public void setMatchAnswerSection(String matchAnswerSection) {
            this.matchAnswerSection = matchAnswerSection;
        }

        public String getMatchUserCode() {
            return matchUserCode;
        }

        public void setMatchUserCode(String matchUserCode) {
            this.matchUserCode = matchUserCode;
        }

        public int getMatchState() {
            return matchState;
        }

        public void setMatchState(int matchState) {
            this.matchState = matchState;
        }

        public int getQuestionIndex() {
            return questionIndex;
        }

        public void setQuestionIndex(int questionIndex) {
            this.questionIndex = questionIndex;
        }

        public int getMatchAnswerScore() {
            return matchAnswerScore;
        }

        public void setMatchAnswerScore(int matchAnswerScore) {
            this.matchAnswerScore = matchAnswerScore;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public int getTimeLeft() {
            return timeLeft;
        }

        public void setTimeLeft(int timeLeft) {
            this.timeLeft = timeLeft;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getCurrentScore() {
            return currentScore;
        }

        public void setCurrentScore(int currentScore) {
            this.currentScore = currentScore;
        }

        /**
         * Returns the raw list, so assigning it to a typed List compiles with only an unchecked
         * warning.
         */
        public List getQuestionImages() {
            return questionImages;
        }

        public void setQuestionImages(List questionImages) {
            this.questionImages = questionImages;
        }

        public String getQuestionName() {
            return questionName;
        }

        public void setQuestionName(String questionName) {
            this.questionName = questionName;
        }

        public List<Integer> getQuestionIds() {
            return questionIds;
        }

        public void setQuestionIds(List<Integer> questionIds) {
            this.questionIds = questionIds;
        }

        public List<QuestionItemList> getQuestionItemList() {
            return questionItemList;
        }

        public void setQuestionItemList(List<QuestionItemList> questionItemList) {
            this.questionItemList = questionItemList;
        }

        public int getContinuity() {
            return continuity;
        }

        public void setContinuity(int continuity) {
            this.continuity = continuity;
        }

        public int getResultScore() {
            return resultScore;
        }

        public void setResultScore(int resultScore) {
            this.resultScore = resultScore;
        }

        public int getCorrectCount() {
            return correctCount;
        }

        public void setCorrectCount(int correctCount) {
            this.correctCount = correctCount;
        }

        public int getSelectItemId() {
            return selectItemId;
        }

        public void setSelectItemId(int selectItemId) {
            this.selectItemId = selectItemId;
        }

        public int getCorrectItemId() {
            return correctItemId;
        }

        public void setCorrectItemId(int correctItemId) {
            this.correctItemId = correctItemId;
        }

        public int getJdAble() {
            return jdAble;
        }

        public void setJdAble(int jdAble) {
            this.jdAble = jdAble;
        }

        public int getJdkSign() {
            return jdkSign;
        }

        public void setJdkSign(int jdkSign) {
            this.jdkSign = jdkSign;
        }

        public List<Billboard> getBillboard() {
            return billboard;
        }

        public void setBillboard(List<Billboard> billboard) {
            this.billboard = billboard;
        }

        public int getJdkResult() {
            return jdkResult;
        }

        public void setJdkResult(int jdkResult) {
            this.jdkResult = jdkResult;
        }

        /**
         * One answer item with no no-argument constructor, so code that creates one must supply
         * all four values.
         */
        public static class QuestionItemList{

            private String content;
            private int id;
            /**
             * An int flag rather than a boolean; nothing here limits its range.
             */
            private int isTrue;
            /**
             * Separate from the jdkSign on Subject; nothing copies one into the other.
             */
            private int jdkSign;

            /**
             * The last three parameters are ints in a row, so swapping id, isTrue and jdkSign
             * still compiles and silently stores the wrong values.
             */
            public QuestionItemList(String content, int id, int isTrue, int jdkSign) {
                this.content = content;
                this.id = id;
                this.isTrue = isTrue;
                this.jdkSign = jdkSign;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsTrue() {
                return isTrue;
            }

            public void setIsTrue(int isTrue) {
                this.isTrue = isTrue;
            }

            public int getJdkSign() {
                return jdkSign;
            }

            public void setJdkSign(int jdkSign) {
                this.jdkSign = jdkSign;
            }
        }

        /**
         * One billboard entry, which likewise has only an all-field constructor.
         */
        public static class Billboard{

            private String topText;//小标题
            private String img;//图标url
            private String url;//跳转链接
            private String name;//名字
            private String bottomText;//底部副标题

            /**
             * All five parameters are Strings, so the compiler cannot catch a swapped pair;
             * passing bottomText first would store it as topText.
             */
            public Billboard(String topText, String img, String url, String name, String bottomText) {
                this.topText = topText;
                this.img = img;
                this.url = url;
                this.name = name;
                this.bottomText = bottomText;
            }

            public String getTopText() {
                return topText;
            }

            public void setTopText(String topText) {
                this.topText = topText;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBottomText() {
                return bottomText;
            }

            public void setBottomText(String bottomText) {
                this.bottomText = bottomText;
            }
        }

    }

}
