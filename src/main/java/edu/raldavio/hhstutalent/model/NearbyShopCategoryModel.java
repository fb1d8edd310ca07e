/*
 * Pairs a shop category's numeric id with its name. Both are read-only and set only by parsing.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;

/**
 * 周边商家分类（会缓存到本地）
 */
public class NearbyShopCategoryModel implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
