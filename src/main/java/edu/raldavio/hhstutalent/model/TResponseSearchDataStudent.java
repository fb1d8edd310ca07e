/*
 * Serializable record for one student in a search result, with code, name and username.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class TResponseSearchDataStudent implements Serializable {
    /**
     * code :
     * name :
     * username : 学号
     */

    private String code;
    private String name;
    private String username;

    public String getCode() {
        // Each getter here returns the field as is, so null stays null rather than becoming an
        // empty string as it does in TResponseCelebrityData.
        return (code == null) ? null : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return (name == null) ? null : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return (username == null) ? null : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
