/*
 * Serializable holder for three typed lists: miji, gongzhonghao and shouyeguanggao. Each list has
 * a plain getter and setter, and none is initialised here.
 */
package edu.raldavio.hhstutalent.model;

import java.io.Serializable;
import java.util.List;

public class VersionDataDetail implements Serializable {

    private List<VersionDataSecret> miji;
    private List<VersionDataOfficialAccount> gongzhonghao;
    private List<VersionDataFootAds> shouyeguanggao;

    /**
     * Each getter returns null until its setter has been called.
     */
    public List<VersionDataSecret> getMiji() {
        return miji;
    }

    public void setMiji(List<VersionDataSecret> miji) {
        this.miji = miji;
    }

    public List<VersionDataOfficialAccount> getGongzhonghao() {
        return gongzhonghao;
    }

    public void setGongzhonghao(List<VersionDataOfficialAccount> gongzhonghao) {
        this.gongzhonghao = gongzhonghao;
    }

    public List<VersionDataFootAds> getShouyeguanggao() {
        return shouyeguanggao;
    }

    public void setShouyeguanggao(List<VersionDataFootAds> shouyeguanggao) {
        this.shouyeguanggao = shouyeguanggao;
    }

}
