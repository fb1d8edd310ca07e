/*
 * Holds the visitor registration values through getters and setters and turns them into one form
 * map. requestRegist renames several fields to the keys the form uses. The certificate image
 * contributes only its address, not the image itself. Fields never set go in as null values,
 * except the certificate, which falls back to an empty string.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 访客注册。注册成功后整个请求回传给界面显示
 */
public class RequestRegist {
    private String name;
    private String schoolName;
    private String departmentName;
    private String schoolId;
    /**
     * There is no getter for code; it is only written into the form.
     */
    private String code;
    private String password;
    private String phone;
    private String email;
    /**
     * An uploaded image object; only its address is sent.
     */
    private ImageModel certificate;
    private String random;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ImageModel getCertificate() {
        return certificate;
    }

    public void setCertificate(ImageModel certificate) {
        this.certificate = certificate;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    //证件照传上传后的地址
    public Map<String, String> requestRegist() {
        Map<String, String> args = new HashMap<>();
        args.put("name", name);
        args.put("school_name", schoolName);
        args.put("department_name", departmentName);
        // schoolId is sent under school_idcode.
        args.put("school_idcode", schoolId);
        args.put("code", code);
        args.put("password", password);
        // The phone field goes out as mobile.
        args.put("mobile", phone);
        args.put("email", email);
        // A missing certificate is sent as an empty string rather than left out.
        args.put("certificate", certificate != null ? certificate.getUrl() : "");
        args.put("random", random);
        return args;
    }
}
