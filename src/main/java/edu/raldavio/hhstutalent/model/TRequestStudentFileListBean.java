/*
 * Collects paging, keyword and filter values and renders them as one query string in getUrl, where
 * only the keyword is URL-encoded.
 */
package edu.raldavio.hhstutalent.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 学生档案搜索：关键字加班级、性别、学历、生源地、民族筛选，筛选项为空表示全部
 */
public class TRequestStudentFileListBean {
    private int index;
    private int count;
    private String keyword;
    private String classname;
    private String sex;
    private String degree;
    private String origin;
    private String nation;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getUrl() {
        // String.valueOf turns a null keyword into the text "null" instead of throwing.
        String keywordStr = String.valueOf(keyword);
        // Java always supports UTF-8, so the catch is not reached. If it were, the raw keyword
        // text would be kept.
        try {
            // Spaces become + and non-ASCII text becomes UTF-8 percent escapes, e.g. "a b" becomes
            // "a+b".
            keywordStr = URLEncoder.encode(keywordStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Filters are appended unencoded, and string concatenation writes a null filter as the
        // text "null".
        return "?index=" + index + "&count=" + count
                + "&keyword=" + keywordStr
                + "&classname=" + classname
                + "&sex=" + sex
                + "&degree=" + degree
                + "&origin=" + origin
                + "&nation=" + nation;
    }
}
