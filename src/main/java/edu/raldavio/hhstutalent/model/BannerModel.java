/*
 * Mutable carousel entry holding an image, a link url and an untyped arg slot for the object the
 * entry stands for, so anyone reading arg has to cast it.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 轮播图的一项：图片、链接，arg 带上对应的数据对象
 */
public class BannerModel {

    private Object arg;
    private ImageModel image;
    private String url;

    public Object getArg() {
        return arg;
    }

    public void setArg(Object arg) {
        this.arg = arg;
    }

    public ImageModel getImage() {
        return image;
    }

    public void setImage(ImageModel image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
