package com.dalvavio.customer.bean;

import io.swagger.client.model.TimeSlotEntity;

/**
 * 预约时间段: a slot of a day's grid. Status -1 is open (the server sent no status), 0 and 1 can't
 * be booked, 2 is booked.
 */
public class TimeSlot {
    public boolean selected;
    private String time;
    private String date;
    private int status = -1;

    public TimeSlot(TimeSlotEntity entity) {
        time = entity.getTime();
        if (entity.getStatus() != null) {
            status = entity.getStatus();
        }
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
