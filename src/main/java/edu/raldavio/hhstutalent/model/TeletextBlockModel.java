/*
 * Serializable block of text with a list of image models, one unit of mixed text and picture
 * content.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class TeletextBlockModel implements Serializable{

    /**
     * content : 文本内容
     * image_list : [ {"big_url": "bigurl", "small_url": "smallurl"} ]
     */
    private String content;
    private List<ImageModel> image_list;

    /**
     * The accessors use the names text and images, while the fields keep content and image_list,
     * matching the keys in the sample above.
     */
    public void setImages(List<ImageModel> images) {
        this.image_list = images;
    }

    public List<ImageModel> getImages() {
        return image_list;
    }

    public void setText(String text) {
        this.content = text;
    }

    public String getText() {
        return content;
    }

}
