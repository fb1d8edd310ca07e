/*
 * Serializable record for one celebrity entry: code, name, position, image, url and a work
 * company. Every getter turns an unset field into an empty string, so display code can use the
 * values without null checks. Setters store whatever they receive, including null.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class TResponseCelebrityData implements Serializable {
    /**
     * code : -1
     * name : -1
     * position : -1
     * image : -1
     * url : -1
     */

    private String code;
    private String name;
    private String position;
    private String image;
    private String url;

    /**
     * workCompany is not among the keys listed in the comment above, yet it is read the same way
     * as the other fields.
     */
    private String workCompany;

    public String getWorkCompany() {
        return (workCompany == null) ? "" : workCompany;
    }

    public void setWorkCompany(String workCompany) {
        this.workCompany = workCompany;
    }

    public String getCode() {
        return (code == null) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return (name == null) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return (position == null) ? "" : position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getImage() {
        return (image == null) ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return (url == null) ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
