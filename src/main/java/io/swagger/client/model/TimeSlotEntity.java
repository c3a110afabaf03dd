/*
 * One time slot, holding its time as a string and a status code.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 时间段：status 为空时可预约
 */
public class TimeSlotEntity {

    @SerializedName("time")
    private String time = null;

    /**
     * A boxed Integer, so a null status can be told apart from every numeric code, including zero.
     */
    @SerializedName("status")
    private Integer status = null;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
