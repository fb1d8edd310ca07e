/*
 * Serializable response wrapper that places a status code, a long time value and a desc string
 * around one AnswerIndex payload. AnswerIndex holds int counters and scores, display strings and
 * URLs, plus two lists. MenusBean entries pair a name with a url, and Billboard entries carry top
 * and bottom text, an image, a url and a name. Every class is a plain bean whose getters return
 * the stored references as they are, so a caller that changes a returned list changes the model
 * itself.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares its own code, time and desc rather than extending BaseResponse. All three nested types
 * also implement Serializable, because Java serialization of this object walks into data, menus
 * and billboard, and it throws NotSerializableException on any reachable object that does not
 * implement it.
 */
public class AnswerIndexModel implements Serializable {
    private AnswerIndex data;
    private int code;
    private long time;
    private String desc;

    /**
     * Returns null until setData is called or the field is filled from outside the class.
     */
    public AnswerIndex getData() {
        return data;
    }

    public void setData(AnswerIndex data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Payload with no validation: int fields default to 0, and String and List fields default to
     * null when never set, so readers must check menus and billboard for null before iterating.
     */
    public static class AnswerIndex implements Serializable {
        private int yqkAll;
        private int dtkAll;
        private int dtkSelf;
        private String message;
        private String userLogo;
        private String matchCode;
        private String userTrueName;
        private String refreshStr;
        private String matchName;
        private String integralUrl;
        private int yqkSelf;
        private int matchScore;
        private int jdMatch;
        private String jdTip;
        private String jdInfoUrl;
        private int jdkNumber;
        /**
         * Items keep whatever order the list holds; nothing here sorts them or removes duplicates.
         */
        private List<MenusBean> menus;
        private List<Billboard> billboard;

        public int getYqkAll() {
            return yqkAll;
        }

        public void setYqkAll(int yqkAll) {
            this.yqkAll = yqkAll;
        }

        public int getDtkAll() {
            return dtkAll;
        }

        public void setDtkAll(int dtkAll) {
            this.dtkAll = dtkAll;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getDtkSelf() {
            return dtkSelf;
        }

        public void setDtkSelf(int dtkSelf) {
            this.dtkSelf = dtkSelf;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public void setUserLogo(String userLogo) {
            this.userLogo = userLogo;
        }

        public String getMatchCode() {
            return matchCode;
        }

        public void setMatchCode(String matchCode) {
            this.matchCode = matchCode;
        }

        public String getUserTrueName() {
            return userTrueName;
        }

        public void setUserTrueName(String userTrueName) {
            this.userTrueName = userTrueName;
        }

        public String getRefreshStr() {
            return refreshStr;
        }

        public void setRefreshStr(String refreshStr) {
            this.refreshStr = refreshStr;
        }

        public String getMatchName() {
            return matchName;
        }

        public void setMatchName(String matchName) {
            this.matchName = matchName;
        }

        public String getIntegralUrl() {
            return integralUrl;
        }

        public void setIntegralUrl(String integralUrl) {
            this.integralUrl = integralUrl;
        }

        public int getYqkSelf() {
            return yqkSelf;
        }

        public void setYqkSelf(int yqkSelf) {
            this.yqkSelf = yqkSelf;
        }

        public int getMatchScore() {
            return matchScore;
        }

        public void setMatchScore(int matchScore) {
            this.matchScore = matchScore;
        }

        public int getJdMatch() {
            return jdMatch;
        }

        public void setJdMatch(int jdMatch) {
            this.jdMatch = jdMatch;
        }

        public String getJdTip() {
            return jdTip;
        }

        public void setJdTip(String jdTip) {
            this.jdTip = jdTip;
        }

        public String getJdInfoUrl() {
            return jdInfoUrl;
        }

        public void setJdInfoUrl(String jdInfoUrl) {
            this.jdInfoUrl = jdInfoUrl;
        }

        public int getJdkNumber() {
            return jdkNumber;
        }

        public void setJdkNumber(int jdkNumber) {
            this.jdkNumber = jdkNumber;
        }

        /**
         * Returns the live list, not a copy, so adding or removing items through it changes this
         * AnswerIndex.
         */
        public List<MenusBean> getMenus() {
            return menus;
        }

        public void setMenus(List<MenusBean> menus) {
            this.menus = menus;
        }

        public List<Billboard> getBillboard() {
            return billboard;
        }

        public void setBillboard(List<Billboard> billboard) {
            this.billboard = billboard;
        }

        /**
         * Menu entry made of a display name and the url it points to, both nullable strings.
         */
        public static class MenusBean implements Serializable {
            private String name;
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Card entry. Declaring the five-argument constructor removes Java's implicit no-argument
         * constructor, so code that creates a Billboard must pass all five values in the order
         * topText, img, url, name, bottomText.
         */
        public static class Billboard implements Serializable {
            private String topText;
            private String img;
            private String url;
            private String name;
            private String bottomText;

            /**
             * Stores the arguments exactly as given, without null checks or trimming.
             */
            public Billboard(String topText, String img, String url, String name, String bottomText) {
                this.topText = topText;
                this.img = img;
                this.url = url;
                this.name = name;
                this.bottomText = bottomText;
            }

            public String getTopText() {
                return topText;
            }

            public void setTopText(String topText) {
                this.topText = topText;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBottomText() {
                return bottomText;
            }

            public void setBottomText(String bottomText) {
                this.bottomText = bottomText;
            }
        }
    }
}
