package com.easemob.chat;

/** Stand-in for the Easemob chat SDK's location body (the SDK is not served): the place's address. */
public class LocationMessageBody extends MessageBody {
    private final String address;

    public LocationMessageBody(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
