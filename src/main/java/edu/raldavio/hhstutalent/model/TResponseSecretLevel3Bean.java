/*
 * Response wrapper for third-level category entries, each holding a list of articles, plus a count
 * of articles across all of them.
 */
package edu.raldavio.hhstutalent.model;

import edu.raldavio.hhstutalent.adapter.TResponseSecretLevel3Data;

import java.util.List;

/**
 * 密级三级类
 */
public class TResponseSecretLevel3Bean extends BaseResponse{

    /**
     * result : true
     * data : [{"id":"1","role":"-1","name":"-1","articles":[]},{"id":"2","role":"-1","name":"-1","articles":[{"id":"-1","date":"-1","x_id":"-1","title":"-1","image":"-1","content":"-1","xind":"-1"}]}]
     * success : true
     * message : 成功
     */

    private List<TResponseSecretLevel3Data> data;

    public List<TResponseSecretLevel3Data> getData() {
        return (data == null) ?null :data;
    }

    public void setData(List<TResponseSecretLevel3Data> data) {
        this.data = data;
    }

    public int getArticlesCount() {
        int articlesCount = 0;

        // Sums getArticles().size() over the entries, so the sample above gives 0 + 1 = 1; a null
        // data list or a null articles list throws NullPointerException.
        for (int i=0; i<data.size(); i++) {
            articlesCount += data.get(i).getArticles().size();
        }

        return articlesCount;
    }
}
