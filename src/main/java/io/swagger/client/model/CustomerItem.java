/*
 * Maps one customer list entry: id, chat id, name and image id.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 顾客列表项
 */
public class CustomerItem {

    @SerializedName("id")
    private Integer id = null;

    /**
     * The chat id is a String while id is an Integer, so the two cannot be swapped.
     */
    @SerializedName("chat_id")
    private String chatId = null;

    @SerializedName("name")
    private String name = null;

    /**
     * The image id is an Integer here, whereas Comment and OrderItem keep img_id as a String.
     */
    @SerializedName("img_id")
    private Integer imgId = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getImgId() {
        return imgId;
    }

    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }
}
