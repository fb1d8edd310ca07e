/*
 * Response wrapper whose payload is a single image, returned as is.
 */
package edu.raldavio.hhstutalent.model;

public class ResponsePhoto extends BaseResponse {

    private ImageModel data;

    public ImageModel getImage(){
        return data;
    }

}
