/*
 * Maps one contact into an Integer id, a name, a phone and a default marker, each bound to its
 * JSON key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 联系人
 */
public class ContactInfo {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Kept as a String, so leading zeros and a plus sign survive.
     */
    @SerializedName("phone")
    private String phone = null;

    /**
     * A String rather than a Boolean, so test it by comparing text; Boolean.parseBoolean reads
     * anything other than "true" as false.
     */
    @SerializedName("is_default")
    private String isDefault = null;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
