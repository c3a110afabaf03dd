package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 会员卡
 */
public class CardItem {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("type")
    private String type = null;

    @SerializedName("type_name")
    private String typeName = null;

    @SerializedName("balance")
    private String balance = null;

    @SerializedName("remain")
    private Integer remain = null;

    @SerializedName("presented_balance")
    private Double presentedBalance = null;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Integer getRemain() {
        return remain;
    }

    public void setRemain(Integer remain) {
        this.remain = remain;
    }

    public Double getPresentedBalance() {
        return presentedBalance;
    }

    public void setPresentedBalance(Double presentedBalance) {
        this.presentedBalance = presentedBalance;
    }
}
