/*
 * Carries a contact id and a default flag, each bound to its JSON key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 设为默认联系人
 */
public class ShopRechargeRequest {

    @SerializedName("contact_id")
    private Integer contactId = null;

    /**
     * A boxed Boolean, so a flag that was never set is null rather than false.
     */
    @SerializedName("is_default")
    private Boolean isDefault = null;

    public Integer getContactId() {
        return contactId;
    }

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }
}
