/*
 * Builds a query string from a single id; when the id is never set the result is "?id=0".
 */
package edu.raldavio.hhstutalent.model;

public class TRequestAssociation {

    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public String requestAssociation(){
        return "?id=" + id;
    }
}
