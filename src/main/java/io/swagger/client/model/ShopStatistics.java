/*
 * Groups a shop's order figures, beautician count and item count, which Gson decodes from
 * order_stat, sum_beautician and sum_item. The nested OrderStatistics defaults to null, so callers
 * must check it before reading its fields, while both counts start at 0 when the reply omits them.
 * equals and hashCode cover the same three fields and defer to OrderStatistics for the nested
 * part.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * 门店的聚合数据
 */
@ApiModel(description = "门店的聚合数据")
public class ShopStatistics {

    @SerializedName("order_stat")
    private OrderStatistics orderStat = null;

    @SerializedName("sum_beautician")
    private Integer sumBeautician = 0;

    @SerializedName("sum_item")
    private Integer sumItem = 0;

    /**
     * Get orderStat
     * @return orderStat
     **/
    @ApiModelProperty(value = "")
    public OrderStatistics getOrderStat() {
        return orderStat;
    }

    public void setOrderStat(OrderStatistics orderStat) {
        this.orderStat = orderStat;
    }

    /**
     * beautician sum
     * @return sumBeautician
     **/
    @ApiModelProperty(value = "beautician sum")
    public Integer getSumBeautician() {
        return sumBeautician;
    }

    public void setSumBeautician(Integer sumBeautician) {
        this.sumBeautician = sumBeautician;
    }

    /**
     * item sum
     * @return sumItem
     **/
    @ApiModelProperty(value = "item sum")
    public Integer getSumItem() {
        return sumItem;
    }

    public void setSumItem(Integer sumItem) {
        this.sumItem = sumItem;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShopStatistics shopStatistics = (ShopStatistics) o;
        // Comparing orderStat calls OrderStatistics.equals, so two shops match only when all five
        // nested order fields match as well.
        return Objects.equals(this.orderStat, shopStatistics.orderStat) &&
                Objects.equals(this.sumBeautician, shopStatistics.sumBeautician) &&
                Objects.equals(this.sumItem, shopStatistics.sumItem);
    }

    @Override
    public int hashCode() {
        return Objects.hash(orderStat, sumBeautician, sumItem);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ShopStatistics {\n");
        
        sb.append("    orderStat: ").append(toIndentedString(orderStat)).append("\n");
        sb.append("    sumBeautician: ").append(toIndentedString(sumBeautician)).append("\n");
        sb.append("    sumItem: ").append(toIndentedString(sumItem)).append("\n");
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
        // For a nested orderStat such as "class OrderStatistics {\n    monthOrders: 3\n}", each
        // inner newline gains four spaces, so its field lines print eight spaces in, under
        // orderStat.
        return o.toString().replace("\n", "\n    ");
    }

}
