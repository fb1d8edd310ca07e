/*
 * Carries the random string the server returns before login, read and written through a plain
 * getter and setter.
 */
package edu.raldavio.hhstutalent.model;

/**
 * 登录前获取的随机串
 */
public class LoginPreModel {

    private String random;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }
}
