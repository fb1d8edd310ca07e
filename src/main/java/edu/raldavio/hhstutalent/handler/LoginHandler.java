/*
 * Runs the blocking login flows and turns each outcome into a Message. normalLogin and
 * setPasswordLogin first fetch a random value, use it with AesEncryption to encrypt the password,
 * and then submit the request; the two bind flows submit the caller's request directly. Every
 * AppHandler call runs on the calling thread, and every exception is caught and mapped to that
 * flow's error code instead of being thrown.
 */
package edu.raldavio.hhstutalent.handler;

import android.os.Bundle;
import android.os.Message;

import edu.raldavio.hhstutalent.model.RequestLogin;
import edu.raldavio.hhstutalent.model.RequestPhoneLogin;
import edu.raldavio.hhstutalent.model.RequestPreLogin;
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.model.ResponsePreLogin;
import edu.raldavio.hhstutalent.provider.AesEncryption;

/**
 * 登录流程：先取会话和 random，再提交登录。请求在调用线程上执行（须在后台线程调用），
 * 结果以 Message 交回，what 为结果码，obj 为服务器应答。登录的保存由 AppHandler 的请求完成。
 *
 * 账号密码登录 normalLogin：
 * 100 取 random 未成功（obj 为应答）；101 登录成功但还需绑定手机、绑定设备或设置新密码（obj 为应答）；
 * 102 登录成功并已保存；103 登录未成功（obj 为应答）；104 网络或解析出错。
 * 绑定设备登录 bindDeviceLogin：105 成功，106 未成功（obj 为应答），107 出错。
 * 绑定手机登录 bindMobileLogin：108 成功，109 未成功（obj 为应答），110 出错。
 * 首次登录设置密码 setPasswordLogin：100 取 random 未成功（obj 为应答），111 成功，112 未成功（obj 为应答），113 出错。
 */
public class LoginHandler {

    private static LoginHandler sInstance;

    /**
     * Lazy singleton; the class keeps no per-call state, so each result lives only in the Message
     * it returns.
     */
    public static LoginHandler getInstance() {
        if (sInstance == null) {
            sInstance = new LoginHandler();
        }
        return sInstance;
    }

    /**
     * 账号密码登录，密码以 random 加密后提交
     *
     * @param key      账号
     * @param password 密码（明文）
     * @param device   设备标识
     */
    public Message normalLogin(String key, String password, String device) {
        Message message = new Message();
        // 待完成绑定或设置密码时，界面从 data 中取账号与密码继续
        Bundle data = new Bundle();
        data.putString("userKey", key);
        data.putString("password", password);
        message.setData(data);
        try {
            ResponsePreLogin pre = AppHandler.getInstance().requestPreLogin(new RequestPreLogin());
            if (!pre.isDone()) {
                message.what = 100;
                message.obj = pre;
                return message;
            }
            String random = pre.getRandom();
            RequestLogin request = new RequestLogin();
            request.setKey(key);
            request.setRandom(random);
            // The random from this pre-login is used both in the request and as the encryption
            // input, so the two always match.
            request.setPassword(AesEncryption.getInstance().encrypt(password, random));
            request.setDevice(device);
            ResponseLogin login = AppHandler.getInstance().requestLogin(request);
            message.obj = login;
            if (login.isDone()) {
                // 与 AppHandler.requestLogin 保存登录的条件相同：有用户且没有待完成的步骤
                if (login.getUser() != null && !login.getTeacherBind() && !login.getStudentBind()
                        && !login.getBindDevice() && !login.getInitPassword()) {
                    message.what = 102;
                } else {
                    message.what = 101;
                }
            } else {
                message.what = 103;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 104;
            // obj may already hold the login response when the failure comes after the request, so
            // it is reset to keep code 104 without an object.
            message.obj = null;
        }
        return message;
    }

    /**
     * 短信验证后绑定设备并登录
     */
    public Message bindDeviceLogin(RequestPhoneLogin request) {
        Message message = new Message();
        try {
            ResponseLogin login = AppHandler.getInstance().requestDeviceLogin(request);
            message.what = login.isDone() ? 105 : 106;
            message.obj = login;
        } catch (Exception e) {
            e.printStackTrace();
            // obj stays null here because it is assigned only after the response has been checked.
            message.what = 107;
        }
        return message;
    }

    /**
     * 短信验证后绑定手机号并登录
     */
    public Message bindMobileLogin(RequestPhoneLogin request) {
        Message message = new Message();
        try {
            ResponseLogin login = AppHandler.getInstance().requestMobileLogin(request);
            message.what = login.isDone() ? 108 : 109;
            message.obj = login;
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 110;
        }
        return message;
    }

    /**
     * 首次登录设置新密码：取 random 后以其加密新密码再提交
     */
    public Message setPasswordLogin(RequestLogin request) {
        Message message = new Message();
        try {
            ResponsePreLogin pre = AppHandler.getInstance().requestPreSetPassword(new RequestPreLogin());
            if (!pre.isDone()) {
                message.what = 100;
                message.obj = pre;
                return message;
            }
            String random = pre.getRandom();
            // The caller's request is changed in place: random is set and newPassword is replaced
            // by its encrypted form, so passing the same object in again would encrypt an already
            // encrypted value.
            request.setRandom(random);
            request.setNewPassword(AesEncryption.getInstance().encrypt(request.getNewPassword(), random));
            ResponseLogin login = AppHandler.getInstance().requestSetPasswordLogin(request);
            message.what = login.isDone() ? 111 : 112;
            message.obj = login;
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 113;
        }
        return message;
    }
}
