package com.dalvavio.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.swagger.client.model.OrderRate;

/**
 * Holds one order's rating: five optional integer scores and two free-text reviews. As a
 * Parcelable it can pass between Android components, and toSwaggerBean copies it into the API
 * model OrderRate. The scores are boxed Integers, so an unset score stays null both through the
 * parcel and through the copy.
 */
public class OrderRateInfo implements Parcelable {

    private String orderId;
    /** 服务态度 */
    private Integer attitude = null;
    /** 技术水平 */
    private Integer skill = null;
    /** 专业能力 */
    private Integer professional = null;
    /** 描述相符 */
    private Integer describe = null;
    /** 效果符合 */
    private Integer effect = null;
    /** 对美容师的评价 */
    private String contentBeautician = null;
    /** 对服务项目的评价 */
    private String contentItem = null;

    public OrderRateInfo() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getAttitude() {
        return attitude;
    }

    public void setAttitude(Integer attitude) {
        this.attitude = attitude;
    }

    public Integer getSkill() {
        return skill;
    }

    public void setSkill(Integer skill) {
        this.skill = skill;
    }

    public Integer getProfessional() {
        return professional;
    }

    public void setProfessional(Integer professional) {
        this.professional = professional;
    }

    public Integer getDescribe() {
        return describe;
    }

    public void setDescribe(Integer describe) {
        this.describe = describe;
    }

    public Integer getEffect() {
        return effect;
    }

    public void setEffect(Integer effect) {
        this.effect = effect;
    }

    public String getContentBeautician() {
        return contentBeautician;
    }

    public void setContentBeautician(String contentBeautician) {
        this.contentBeautician = contentBeautician;
    }

    public String getContentItem() {
        return contentItem;
    }

    public void setContentItem(String contentItem) {
        this.contentItem = contentItem;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format. The Parcel constructor must read the same fields
        // in the same order, or values shift into the wrong fields.
        dest.writeString(this.orderId);
        // writeValue stores a type tag ahead of the value, unlike writeInt, so a null score
        // survives the round trip.
        dest.writeValue(this.attitude);
        dest.writeValue(this.skill);
        dest.writeValue(this.professional);
        dest.writeValue(this.describe);
        dest.writeValue(this.effect);
        dest.writeString(this.contentBeautician);
        dest.writeString(this.contentItem);
    }
    /**
     * Reads the fields in exactly the order writeToParcel wrote them; it is reached through
     * CREATOR.
     */
    protected OrderRateInfo(Parcel in) {
        this.orderId = in.readString();
        // Casting readValue's result back to Integer gives null when null was written.
        this.attitude = (Integer) in.readValue(Integer.class.getClassLoader());
        this.skill = (Integer) in.readValue(Integer.class.getClassLoader());
        this.professional = (Integer) in.readValue(Integer.class.getClassLoader());
        this.describe = (Integer) in.readValue(Integer.class.getClassLoader());
        this.effect = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contentBeautician = in.readString();
        this.contentItem = in.readString();
    }
    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<OrderRateInfo> CREATOR = new Creator<OrderRateInfo>() {
        @Override
        public OrderRateInfo[] newArray(int paramAnonymousInt) {
            return new OrderRateInfo[paramAnonymousInt];
        }

        @Override
        public OrderRateInfo createFromParcel(Parcel paramAnonymousParcel) {
            return new OrderRateInfo(paramAnonymousParcel);
        }
    };

    /**
     * Copies every field one to one into a new API model, including nulls and the order id.
     */
    public OrderRate toSwaggerBean() {
        OrderRate bean = new OrderRate();
        bean.setOrderId(orderId);
        bean.setAttitude(attitude);
        bean.setSkill(skill);
        bean.setProfessional(professional);
        bean.setDescribe(describe);
        bean.setEffect(effect);
        bean.setContentBeautician(contentBeautician);
        bean.setContentItem(contentItem);
        return bean;
    }
}
