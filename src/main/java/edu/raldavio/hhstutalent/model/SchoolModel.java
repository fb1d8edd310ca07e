/*
 * Serializable holder of a school name, exposed through one getter.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class SchoolModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
