/*
 * Holds six text fields describing a booked appointment, with getters and setters, and implements
 * Parcelable so it can travel in an Intent or Bundle. writeToParcel writes the fields in a fixed
 * order and the Parcel constructor reads them back in that same order, so adding or reordering a
 * field means changing both together.
 */
package com.dalvavio.support.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointSuccess implements Parcelable {
    private String orderId;
    private String productName;
    private String beauticianName;
    private String contactName;
    private String payment;
    private String time;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field goes through writeString, which also carries null, so an unset field comes
        // back as null.
        dest.writeString(this.orderId);
        dest.writeString(this.productName);
        dest.writeString(this.beauticianName);
        dest.writeString(this.contactName);
        dest.writeString(this.payment);
        dest.writeString(this.time);
    }

    /**
     * Leaves every field null until the setters run.
     */
    public AppointSuccess() {
    }

    protected AppointSuccess(Parcel in) {
        this.orderId = in.readString();
        this.productName = in.readString();
        this.beauticianName = in.readString();
        this.contactName = in.readString();
        this.payment = in.readString();
        this.time = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances; createFromParcel
     * delegates to the protected constructor, and newArray builds an array of the given size.
     */
    public static final Parcelable.Creator<AppointSuccess> CREATOR = new Parcelable.Creator<AppointSuccess>() {
        @Override
        public AppointSuccess createFromParcel(Parcel source) {
            return new AppointSuccess(source);
        }

        @Override
        public AppointSuccess[] newArray(int size) {
            return new AppointSuccess[size];
        }
    };
}
