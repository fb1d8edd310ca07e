/*
 * A response listing consultation types, each a code and a name.
 */
package edu.raldavio.hhstutalent.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 咨询类型列表
 */
public class QATypeModel extends BaseResponse {
    private List<typeData> data;

    public List<typeData> getData() {
        return data;
    }

    public static class typeData {
        /**
         * Gson maps the JSON key code onto codeX, so the getter is getCodeX.
         */
        @SerializedName("code")
        private String codeX;
        private String name;

        public String getCodeX() {
            return codeX;
        }

        public String getName() {
            return name;
        }
    }
}
