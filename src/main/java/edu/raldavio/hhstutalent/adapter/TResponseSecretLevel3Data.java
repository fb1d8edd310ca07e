/*
 * Represents a category with its name, remark and article list, flattened into rows.
 * getItemCountWithCategory gives the category's row count, and getSelectArticlesItem maps a row
 * index back to the category itself or to one of its articles.
 */
package edu.raldavio.hhstutalent.adapter;

import java.util.List;

/**
 * 密级三级列表的一个分类：名称、备注和其下的文章。
 * 在 CategoryAdapter 中占 1 行分类头加每篇文章一行。
 */
public class TResponseSecretLevel3Data {

    private String name;
    private String remark;
    private List<TResponseSecretLevel3ArticlesData> articles;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public List<TResponseSecretLevel3ArticlesData> getArticles() {
        return articles;
    }

    /**
     * 本分类占的行数：分类头 1 行加文章数，没有文章时为 1
     */
    public int getItemCountWithCategory() {
        return 1 + (articles == null ? 0 : articles.size());
    }

    /**
     * 本分类内第 index 行（0 .. getItemCountWithCategory() - 1）的内容：0 是分类本身，其后依次是文章
     */
    public Object getSelectArticlesItem(int index) {
        if (index == 0) {
            return this;
        }
        // Example: with two articles the count is 3, and index 2 returns articles.get(1), the
        // second article.
        return articles.get(index - 1);
    }
}
