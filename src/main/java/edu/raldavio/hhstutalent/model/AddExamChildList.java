/*
 * One selectable class time: id and name are read-only, and only checked changes, through
 * setChecked, to track the selection.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 添加测验时课时下的上课时间
 */
public class AddExamChildList {

    private int id;
    private String name;
    private boolean checked;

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
}
