/*
 * Groups the combined search reply into three sections, each a nested model that Gson builds from
 * service_section, beautician_section and shop_section. The sections are independent, and none is
 * derived from another.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 综合搜索：服务、技师、门店三段
 */
public class SearchAllResult {

    /**
     * A section whose key is absent stays null, so callers check each of the three before reading
     * it.
     */
    @SerializedName("service_section")
    private ServiceSection serviceSection = null;

    @SerializedName("beautician_section")
    private BeauticianSection beauticianSection = null;

    @SerializedName("shop_section")
    private ShopSection shopSection = null;

    public ServiceSection getServiceSection() {
        return serviceSection;
    }

    public void setServiceSection(ServiceSection serviceSection) {
        this.serviceSection = serviceSection;
    }

    public BeauticianSection getBeauticianSection() {
        return beauticianSection;
    }

    public void setBeauticianSection(BeauticianSection beauticianSection) {
        this.beauticianSection = beauticianSection;
    }

    public ShopSection getShopSection() {
        return shopSection;
    }

    public void setShopSection(ShopSection shopSection) {
        this.shopSection = shopSection;
    }
}
