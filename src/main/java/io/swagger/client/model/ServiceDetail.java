package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 服务详情(顾客端)
 */
public class ServiceDetail {

    @SerializedName("score")
    private Double score = null;

    @SerializedName("star_level")
    private Double starLevel = null;

    @SerializedName("comment_list")
    private CommentList commentList = null;

    @SerializedName("descriptions")
    private List<ServiceTag> descriptions = null;

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Double getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(Double starLevel) {
        this.starLevel = starLevel;
    }

    public CommentList getCommentList() {
        return commentList;
    }

    public void setCommentList(CommentList commentList) {
        this.commentList = commentList;
    }

    public List<ServiceTag> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(List<ServiceTag> descriptions) {
        this.descriptions = descriptions;
    }
}
