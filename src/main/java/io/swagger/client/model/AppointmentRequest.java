package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 创建预约
 */
public class AppointmentRequest {

    @SerializedName("sid")
    private Integer sid = null;

    @SerializedName("bid")
    private Integer bid = null;

    @SerializedName("cid")
    private Integer cid = null;

    @SerializedName("time")
    private Integer time = null;

    @SerializedName("payment")
    private Integer payment = null;

    @SerializedName("date")
    private String date = null;

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
