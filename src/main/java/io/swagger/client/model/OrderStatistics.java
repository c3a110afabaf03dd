/*
 * Holds monthly order figures that Gson decodes from JSON keys such as month_orders, with bean
 * accessors, value equality and a readable dump. Counts start at 0 and the monthly volume starts
 * at null. Gson builds the object through the implicit no-argument constructor, so a reply that
 * lacks a key keeps that start value. equals, hashCode and toString each walk the same five
 * fields, so a field added later must join all three for equal objects to keep hashing alike.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * 订单的聚合数据
 */
@ApiModel(description = "订单的聚合数据")
public class OrderStatistics {

    @SerializedName("month_orders")
    private Integer monthOrders = 0;

    @SerializedName("month_volume")
    private Float monthVolume = null;

    /**
     * The getter describes this growth as possibly negative, and the Integer type allows it, so
     * values below zero are valid here.
     */
    @SerializedName("num_growth_rate")
    private Integer numGrowthRate = 0;

    @SerializedName("amount_growth_rate")
    private Integer amountGrowthRate = 0;

    @SerializedName("day_apps")
    private Integer dayApps = 0;

    /**
     * 本月已完成订单
     * @return monthOrders
     **/
    @ApiModelProperty(value = "本月已完成订单")
    public Integer getMonthOrders() {
        return monthOrders;
    }

    public void setMonthOrders(Integer monthOrders) {
        this.monthOrders = monthOrders;
    }

    /**
     * 本月已完成的业绩
     * @return monthVolume
     **/
    @ApiModelProperty(value = "本月已完成的业绩")
    public Float getMonthVolume() {
        return monthVolume;
    }

    public void setMonthVolume(Float monthVolume) {
        this.monthVolume = monthVolume;
    }

    /**
     * 本月较上月的订单数量增长（可能为-）
     * @return numGrowthRate
     **/
    @ApiModelProperty(value = "本月较上月的订单数量增长（可能为-）")
    public Integer getNumGrowthRate() {
        return numGrowthRate;
    }

    public void setNumGrowthRate(Integer numGrowthRate) {
        this.numGrowthRate = numGrowthRate;
    }

    /**
     * 本月较上月的订单量增长（可能为-）
     * @return amountGrowthRate
     **/
    @ApiModelProperty(value = "本月较上月的订单量增长（可能为-）")
    public Integer getAmountGrowthRate() {
        return amountGrowthRate;
    }

    public void setAmountGrowthRate(Integer amountGrowthRate) {
        this.amountGrowthRate = amountGrowthRate;
    }

    /**
     * 今日剩余的预约单
     * @return dayApps
     **/
    @ApiModelProperty(value = "今日剩余的预约单")
    public Integer getDayApps() {
        return dayApps;
    }

    public void setDayApps(Integer dayApps) {
        this.dayApps = dayApps;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass test, unlike instanceof, makes an instance of any subclass unequal to a
        // plain OrderStatistics even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderStatistics orderStatistics = (OrderStatistics) o;
        // Objects.equals treats two null fields as equal. monthVolume is compared through
        // Float.equals, which treats NaN as equal to NaN but tells 0.0f apart from -0.0f.
        return Objects.equals(this.monthOrders, orderStatistics.monthOrders) &&
                Objects.equals(this.monthVolume, orderStatistics.monthVolume) &&
                Objects.equals(this.numGrowthRate, orderStatistics.numGrowthRate) &&
                Objects.equals(this.amountGrowthRate, orderStatistics.amountGrowthRate) &&
                Objects.equals(this.dayApps, orderStatistics.dayApps);
    }

    @Override
    public int hashCode() {
        return Objects.hash(monthOrders, monthVolume, numGrowthRate, amountGrowthRate, dayApps);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class OrderStatistics {\n");
        
        sb.append("    monthOrders: ").append(toIndentedString(monthOrders)).append("\n");
        sb.append("    monthVolume: ").append(toIndentedString(monthVolume)).append("\n");
        sb.append("    numGrowthRate: ").append(toIndentedString(numGrowthRate)).append("\n");
        sb.append("    amountGrowthRate: ").append(toIndentedString(amountGrowthRate)).append("\n");
        sb.append("    dayApps: ").append(toIndentedString(dayApps)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // A null field prints as the word null. Otherwise each line break in the value is followed
        // by four spaces, so a nested multi-line object lines up under its parent's field.
        return o.toString().replace("\n", "\n    ");
    }

}
