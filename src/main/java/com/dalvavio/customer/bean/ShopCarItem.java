package com.dalvavio.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one cart line, made of a service name, a times count and a price, between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same order:
 * name, then times, then price.
 */
public class ShopCarItem implements Parcelable {

    private String serviceName;
    private int times;
    private float price;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.serviceName);
        dest.writeInt(this.times);
        dest.writeFloat(this.price);
    }

    public ShopCarItem() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any mismatch silently moves values
     * into the wrong fields.
     */
    protected ShopCarItem(Parcel in) {

        this.serviceName = in.readString();
        this.times = in.readInt();
        this.price = in.readFloat();
    }

    /**
     * Android uses this to rebuild items and arrays when reading them back from a Parcel.
     */
    public static final Parcelable.Creator<ShopCarItem> CREATOR = new Parcelable.Creator<ShopCarItem>() {
        @Override
        public ShopCarItem[] newArray(int paramAnonymousInt) {
            return new ShopCarItem[paramAnonymousInt];
        }

        @Override
        public ShopCarItem createFromParcel(Parcel paramAnonymousParcel) {
            return new ShopCarItem(paramAnonymousParcel);
        }
    };
}
