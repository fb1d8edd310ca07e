/*
 * Wraps a pre-login payload and reads or writes its random string. Both accessors require data to
 * be non-null.
 */
package edu.raldavio.hhstutalent.model;

public class ResponsePreLogin extends BaseResponse {

    private LoginPreModel data;

    public String getRandom(){
        return data.getRandom();
    }

    public void setRandom(String random){
        data.setRandom(random);
    }

}
