/*
 * total is read from JSON separately from list, so it need not equal list.size(); list holds only
 * the entries of this page.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 评价列表(一页)与评价摘要
 */
public class CommentList {

    @SerializedName("total")
    private Integer total = null;

    @SerializedName("list")
    private List<BeauticianComment> list = null;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<BeauticianComment> getList() {
        return list;
    }

    public void setList(List<BeauticianComment> list) {
        this.list = list;
    }
}
