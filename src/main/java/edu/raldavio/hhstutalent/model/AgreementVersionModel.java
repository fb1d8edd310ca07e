/*
 * Reply whose data holds a single integer agreement version, alongside the status fields inherited
 * from BaseResponse.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 用户协议版本
 */
public class AgreementVersionModel extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int agreementVersion;

        public int getAgreementVersion() {
            return agreementVersion;
        }
    }
}
