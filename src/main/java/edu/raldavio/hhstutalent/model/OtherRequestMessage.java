/*
 * Builds the parameter map for a request carrying appId, a random nonceStr, a user code and a sign
 * value. The usual order is setUserCode, setRandom, getSignCode, setSign, then requestMessage.
 * appSecret appears only in the getSignCode string, never in the map. Both getSignCode and
 * requestMessage read nonceStr, so calling setRandom between them makes the two disagree.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OtherRequestMessage {
    private String appId = "YOUR_APP_ID";
    private String nonceStr;
    private String appSecret = "YOUR_APP_SECRET";
    private String userCode;
    private String sign;


    public void setUserCode(String uCode){
        userCode =uCode;
    }

    public void setRandom(){
        UUID uuid = UUID.randomUUID();
        nonceStr = uuid.toString();
    }
    public String getSignCode(){
        return "appId="+appId +"&nonceStr="+nonceStr+"&userCode="+userCode+"&key="+appSecret;
    }
    public void setSign(String signCode){
        sign = signCode;
    }

    public Map<String, String> requestMessage(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("nonceStr", nonceStr);
        params.put("userCode", userCode);
        params.put("sign", sign);
        return params;
    }
}
