/*
 * Carries a month's turnover, volumn and incoming figures as Integers, which Gson decodes from
 * keys of the same names. Each field starts at null. The required flag on the getters is Swagger
 * documentation that Gson does not check, so a reply missing a key leaves that field null rather
 * than failing. equals, hashCode and toString use the same three fields; null fields compare equal
 * to each other and print as null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * 销售额
 */
@ApiModel(description = "销售额")
public class Statistics {

    @SerializedName("turnover")
    private Integer turnover = null;

    @SerializedName("volumn")
    private Integer volumn = null;

    @SerializedName("incoming")
    private Integer incoming = null;

    /**
     * Turnover this month
     * @return turnover
     **/
    @ApiModelProperty(required = true, value = "Turnover this month")
    public Integer getTurnover() {
        return turnover;
    }

    public void setTurnover(Integer turnover) {
        this.turnover = turnover;
    }

    /**
     * Target volumn this month
     * @return volumn
     **/
    @ApiModelProperty(required = true, value = "Target volumn this month")
    public Integer getVolumn() {
        return volumn;
    }

    public void setVolumn(Integer volumn) {
        this.volumn = volumn;
    }

    /**
     * Incoming volumn this month
     * @return incoming
     **/
    @ApiModelProperty(required = true, value = "Incoming volumn this month")
    public Integer getIncoming() {
        return incoming;
    }

    public void setIncoming(Integer incoming) {
        this.incoming = incoming;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Statistics statistics = (Statistics) o;
        // Objects.equals compares the Integer values rather than references. Two separately
        // decoded objects with turnover 1000 are therefore equal, even though Integer caching
        // covers only -128 to 127.
        return Objects.equals(this.turnover, statistics.turnover) &&
                Objects.equals(this.volumn, statistics.volumn) &&
                Objects.equals(this.incoming, statistics.incoming);
    }

    @Override
    public int hashCode() {
        return Objects.hash(turnover, volumn, incoming);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Statistics {\n");
        
        sb.append("    turnover: ").append(toIndentedString(turnover)).append("\n");
        sb.append("    volumn: ").append(toIndentedString(volumn)).append("\n");
        sb.append("    incoming: ").append(toIndentedString(incoming)).append("\n");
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
        // Integer values hold no line breaks, so for these fields the replace leaves the text
        // unchanged and only null needs the branch above.
        return o.toString().replace("\n", "\n    ");
    }

}
