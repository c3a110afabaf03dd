/*
 * Combines a score, a star level and one page of reviews; the review page is a nested CommentList
 * read from comment_list.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 带评价摘要的详情
 */
public class CourseDetail {

    /**
     * score and starLevel are Double wrappers, so each is null when absent and throws
     * NullPointerException on unboxing.
     */
    @SerializedName("score")
    private Double score = null;

    @SerializedName("star_level")
    private Double starLevel = null;

    @SerializedName("comment_list")
    private CommentList commentList = null;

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
}
