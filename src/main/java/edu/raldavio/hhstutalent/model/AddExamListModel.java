/*
 * Holds one lesson row used when adding a test: an id, a name, a checked flag and nested child
 * entries, with checked the only field that has a setter.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 添加测验时的课时列表项
 */
public class AddExamListModel {

    private int id;
    private String name;
    private boolean checked;
    private List<AddExamChildList> childList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<AddExamChildList> getChildList() {
        return childList;
    }
}
