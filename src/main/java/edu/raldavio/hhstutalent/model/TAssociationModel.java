/*
 * Holds association details and exposes only id, name, summary, person count, logo, the
 * organization text and the image list; the other fields have no accessor in this class.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

public class TAssociationModel {

    private String code;

    private String president;//会长
    private String vicePresident;

    private String summary;

    private String organization;

    private String schoolId;

    private List<String> images;

    private long foundingDate;

    private int moduleId;

    private String logo;

    private String guideTeacher;

    private String schoolCode;

    private int id;

    private String name;

    private String schoolName;

    private int personNum;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public int getPersonNum() {
        return personNum;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns the organization field under the name getParts.
     */
    public String getParts() {
        return organization;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this model.
     */
    public List<String> getBanners() {
        return images;
    }
}
