/*
 * Reply whose data is a plain list of invigilation duties, each with an exam code, name, time,
 * place, type, status and an edit flag.
 */
package edu.raldavio.hhstutalent.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 监考列表
 */
public class InvigilateModel extends BaseResponse {

    private List<Invigilate> data;

    public List<Invigilate> getData() {
        return data;
    }

    public static class Invigilate {
        private String esiCode;
        private String name;
        /**
         * 考试时间，与外层的time区分开
         */
        @SerializedName("time")
        private String timeX;
        private String place;
        private String type;
        private String status;
        /**
         * When editAble is absent from the payload, it stays false and the entry reads as not
         * editable.
         */
        private boolean editAble;

        public String getEsiCode() {
            return esiCode;
        }

        public String getName() {
            return name;
        }

        public String getTimeX() {
            return timeX;
        }

        public String getPlace() {
            return place;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public boolean isEditAble() {
            return editAble;
        }
    }
}
