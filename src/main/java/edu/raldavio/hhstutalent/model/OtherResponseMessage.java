/*
 * Adds an optional detail object; getCount returns its count, or 0 when the object is absent.
 */
package edu.raldavio.hhstutalent.model;

public class OtherResponseMessage extends OterResponse{
    private OtherMessageDetail object;

    public int getCount(){
        if(object !=null){
            return object.getCount();
        }
        return 0;
    }
}
