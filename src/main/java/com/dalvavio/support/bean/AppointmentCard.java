/*
 * Copies a card account from the generated CardAccountItem model into a Parcelable holder with the
 * same six values, so it can be passed between Android components. populateFrom overwrites every
 * field from the item, and the other members are getters, setters and the parcel round trip. The
 * write and read order of that round trip must match.
 */
package com.dalvavio.support.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.swagger.client.model.CardAccountItem;

public class AppointmentCard implements Parcelable {
    private Integer id = null;
    private String name = null;
    private String strName = null;
    private String type = null;
    private Integer left = null;
    private Integer totle = null;

    public AppointmentCard() {
    }

    /**
     * card_item must be non-null; a null value from the item stays null here, and totle receives
     * the item's getTotal().
     */
    public void populateFrom(CardAccountItem card_item) {
        id = card_item.getId();
        name = card_item.getName();
        strName = card_item.getStrName();
        type = card_item.getType();
        left = card_item.getLeft();
        totle = card_item.getTotal();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Integer fields use writeValue rather than writeInt, since writeValue also records
        // null; the reading constructor casts readValue back to Integer at the same position.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.strName);
        dest.writeString(this.type);
        dest.writeValue(this.left);
        dest.writeValue(this.totle);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: id, name, strName, type, left, totle.
     */
    protected AppointmentCard(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.strName = in.readString();
        this.type = in.readString();
        this.left = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totle = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR to rebuild cards from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<AppointmentCard> CREATOR = new Parcelable.Creator<AppointmentCard>() {
        @Override
        public AppointmentCard createFromParcel(Parcel source) {
            return new AppointmentCard(source);
        }

        @Override
        public AppointmentCard[] newArray(int size) {
            return new AppointmentCard[size];
        }
    };
}
