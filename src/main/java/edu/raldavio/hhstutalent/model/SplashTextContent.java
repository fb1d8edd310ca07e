/*
 * Groups four string-array sections, each exposed through one getter.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

public class SplashTextContent implements Serializable {

    protected SplashTextName magazine_name;
    protected SplashTextTitle magazine_title;
    protected SplashTextSubTitle content_title;
    protected SplashTextSubContent content_text;

    /**
     * Each getter returns the nested array itself, not a copy. Each getter also needs its holder
     * field to be non-null.
     */
    public String[] getNames(){
        return magazine_name.list;
    }

    public String[] getTitles(){
        return magazine_title.list;
    }

    public String[] getSubTitles(){
        return content_title.list;
    }

    public String[] getSubContents(){
        return content_text.list;
    }
}
