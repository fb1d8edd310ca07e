/*
 * Holds a short association summary that uses Java serialization and exposes id, name, founding
 * date, remark, person count and image; pid and code have no getter.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class TAssociationSummary implements Serializable {

    private String image;

    private String code;

    private String name;

    private long foundingDate;

    private int pid;

    private int id;

    private int personNum;

    private String remark;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns foundingDate as a long under the name getTime.
     */
    public long getTime() {
        return foundingDate;
    }

    public String getRemark() {
        return remark;
    }

    public int getPersonNum() {
        return personNum;
    }

    public String getCover() {
        return image;
    }
}
