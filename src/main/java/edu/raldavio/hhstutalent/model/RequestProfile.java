/*
 * Turns a user model into the map of fields for a profile update.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestProfile {
    protected UserModel user;

    public void setUser(UserModel val) {
        user = val;
    }

    /**
     * user must be set first. A null nick is sent as an empty string; gender text "Female" maps to
     * sex 2, "Male" to 1, and anything else to 0.
     */
    public Map<String, String> requestUpdateArgs() {
        Map<String, String> args = new HashMap<>();

        if (user.getNick() == null) {
            args.put("nick", "");
        } else {
            args.put("nick", user.getNick());
        }
        args.put("email", user.getEmail());
        args.put("sex", String.valueOf(user.getGender().toString().equals("Female") ? 2 : user.getGender().toString().equals("Male") ? 1 : 0));
        return args;
    }
}
