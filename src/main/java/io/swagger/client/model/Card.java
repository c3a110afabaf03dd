/*
 * Holds one card with its counts left and totle as Integers. CardAccountItem has the same shape
 * but uses the key total, so JSON meant for one does not fill the other's count field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 卡
 */
public class Card {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("str_name")
    private String strName = null;

    @SerializedName("type")
    private String type = null;

    /**
     * left and totle are set independently; no check keeps left at or below totle.
     */
    @SerializedName("left")
    private Integer left = null;

    /**
     * Bound to the key totle exactly; a JSON body sending total leaves this field null.
     */
    @SerializedName("totle")
    private Integer totle = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getLeft() {
        return left;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public Integer getTotle() {
        return totle;
    }

    public void setTotle(Integer totle) {
        this.totle = totle;
    }
}
