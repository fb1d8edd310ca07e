/*
 * Wraps a response whose data is a list of HomeMenu entries and takes the rest of the response
 * from BaseResponse. Each HomeMenu is a serializable record of one entry: an id, a name, several
 * int flags, one link string per platform, a remote image string and an int localImg. Callers
 * reach entries through getData and then read each entry through its getters.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class HomeMenuModel extends BaseResponse {
    private List<HomeMenu> data;

    public List<HomeMenu> getData() {
        return this.data;
    }

    public void setData(List<HomeMenu> list){
        this.data = list;
    }

    /**
     * Static nested, so entries can be built without a HomeMenuModel instance; fields the
     * constructor does not receive stay at 0 or null until they are set.
     */
    public static class HomeMenu implements Serializable {
        private int id;
        private String name;
        private int isHtml5;
        private int hasHot;
        private int showHot;
        private int localImg;
        private String andriodLink;
        private String iosLink;
        private String image;


        /**
         * The only constructor, so every entry starts from a name and a localImg; the id, flags,
         * links and image have to be filled in afterwards.
         */
        public HomeMenu(String name, int localImg){
            this.name = name;
            this.localImg = localImg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id){
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name){
            this.name = name;
        }

        public int getIsHtml5() {
            return isHtml5;
        }

        public void setIsHtml5(int isHtml5){
            this.isHtml5 = isHtml5;
        }

        public int getHasHot() {
            return hasHot;
        }

        public void setHasHot(int hasHot){
            this.hasHot = hasHot;
        }

        public int getShowHot() {
            return showHot;
        }

        public void setShowHot(int showHot){
            this.showHot = showHot;
        }

        public String getAndriodLink() {
            return andriodLink;
        }

        public void setAndriodLink(String andriodLink){
            this.andriodLink = andriodLink;
        }

        public String getIosLink() {
            return iosLink;
        }

        public void setIosLink(String iosLink){
            this.iosLink = iosLink;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getLocalImg(){
            return this.localImg;
        }

        public void setLocalImg(int img){
            this.localImg = img;
        }
    }
}
