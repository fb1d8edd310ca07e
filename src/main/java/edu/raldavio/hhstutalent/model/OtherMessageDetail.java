/*
 * Carries a single count value, zero when never assigned, read through getCount.
 */
package edu.raldavio.hhstutalent.model;

public class OtherMessageDetail {
    private int count;

    public int getCount(){
        return count;
    }
}
