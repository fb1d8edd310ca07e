/*
 * Holds one group's name, numeric id, a count and a top path, plus a selection flag, as a
 * serializable bean that is read and written only through plain getters and setters.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class GroupModel implements Serializable {
    private String groupName;
    private int groupId;
    private int count;
    private String topPath;
    /**
     * Boxed Boolean that starts as false; setSelected can still replace it with any Boolean the
     * caller passes.
     */
    private Boolean isSelected = false;

    public void setGroupName(String name) {
        this.groupName = name;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupId(int id) {
        this.groupId = id;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setTopPath(String path) {
        this.topPath = path;
    }

    public String getTopPath() {
        return this.topPath;
    }

    public void setSelected(Boolean select) {
        this.isSelected = select;
    }

    public Boolean getSelected() {
        return this.isSelected;
    }
}
