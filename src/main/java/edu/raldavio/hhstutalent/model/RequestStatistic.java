/*
 * Builds the statistics map for a discussion, sending id as discuss_id together with the random
 * string.
 */
package edu.raldavio.hhstutalent.model;

import java.util.HashMap;
import java.util.Map;

public class RequestStatistic {
    protected String random;
    protected int id;

    public void setId(int val) {
        id = val;
    }

    public void setRandom(String val) {
        random = val;
    }

    /**
     * Returns the id as text; the random field is not read here.
     */
    public String getRandomStr() {
        return String.valueOf(id);
    }

    public Map<String, String> requestStatistic() {
        Map<String, String> args = new HashMap<>();
        args.put("discuss_id", String.valueOf(id));
        args.put("random", random);
        return args;
    }
}
