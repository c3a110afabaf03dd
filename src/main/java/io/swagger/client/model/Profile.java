/*
 * User profile as exchanged in JSON: name, phone, head, chat_id, gender and location. Each is a
 * nullable field bound to its key by @SerializedName.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户资料
 */
public class Profile {

    @SerializedName("name")
    private String name = null;

    @SerializedName("phone")
    private String phone = null;

    /**
     * head is kept as a plain string, and nothing here checks its form.
     */
    @SerializedName("head")
    private String head = null;

    @SerializedName("chat_id")
    private String chatId = null;

    /**
     * gender is an Integer here, while the QQ registration request carries gender as a String.
     * Converting between them is left to callers.
     */
    @SerializedName("gender")
    private Integer gender = null;

    @SerializedName("location")
    private String location = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
