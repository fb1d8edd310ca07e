/*
 * A bind value equal to 1 yields a boxed Boolean true, and any other value yields false.
 */
package edu.raldavio.hhstutalent.model;

public class CheckBindDeviceDetail {
    private int bind;

    public Boolean getStatus() {
        return bind == 1;
    }
}
