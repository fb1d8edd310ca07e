/*
 * Response wrapper for second-level category entries, each carrying an id, code, name, role and
 * image as in the sample above. The list is stored and returned as is, so an absent payload reads
 * as null.
 */
package edu.raldavio.hhstutalent.model;

import java.util.List;

/**
 * 密级二级类
 */
public class TResponseSecretLevel2Bean extends BaseResponse{

    /**
     * result : true
     * data : [{"id":"1","code":"1","name":"矿业采矿","role":"1","image":"ke.png"},{"id":"2","code":"2","name":"法学","role":"1","image":"ke.png"},{"id":"3","code":"3","name":"大学英语","role":"1","image":"ke.png"},{"id":"4","code":"4","name":"材料科学类","role":"1","image":"ke.png"},{"id":"5","code":"5","name":"大学数学","role":"1","image":"ke.png"},{"id":"6","code":"6","name":"理论物理与高等数学","role":"1","image":"ke.png"},{"id":"7","code":"7","name":"化学类","role":"1","image":"ke.png"},{"id":"8","code":"8","name":"马列主义文科类","role":"1","image":"ke.png"},{"id":"9","code":"9","name":"计算机类","role":"1","image":"ke.png"},{"id":"10","code":"10","name":"文章","role":"1","image":"ke.png"}]
     * success : true
     * message : 成功
     */

    /**
     * id : 1
     * code : 1
     * name : 矿业采矿
     * role : 1
     * image : ke.png
     */

    private List<TResponseSecretLevel2Data> data;

    /**
     * The stored list itself is returned, so changes a caller makes to it show up in this response
     * too.
     */
    public List<TResponseSecretLevel2Data> getData() {
        return data;
    }

    public void setData(List<TResponseSecretLevel2Data> data) {
        this.data = data;
    }

}
