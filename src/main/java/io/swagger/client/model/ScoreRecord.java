/*
 * One score-history row read from JSON: a name, a type string, an Integer score, and a date kept
 * as unparsed text.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 积分明细
 */
public class ScoreRecord {

    @SerializedName("name")
    private String name = null;

    @SerializedName("type")
    private String type = null;

    /**
     * score is boxed, so an absent value stays null, and unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("score")
    private Integer score = null;

    @SerializedName("date")
    private String date = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
