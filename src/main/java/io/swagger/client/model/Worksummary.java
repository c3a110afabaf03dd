/*
 * Describes one work summary tied to an order: the beautician, their name and head image id, a
 * display date string and the content text. Gson decodes these from snake_case keys such as
 * beautician_id. Start values differ by field: both Integer ids start at 0, content and orderId
 * start as empty strings, and datestr and beauticianName start at null. The accessors read and
 * write the fields directly with no checks, and equals, hashCode and toString all cover the same
 * six fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * work summary of the order
 */
@ApiModel(description = "work summary of the order")
public class Worksummary {

    /**
     * Gson builds this object through the no-argument constructor, so each initializer below is
     * what a reply without that key leaves behind; e.g. datestr stays null.
     */
    @SerializedName("datestr")
    private String datestr = null;

    /**
     * Because beauticianId defaults to 0, a decoded 0 may mean either that the reply sent 0 or
     * that the key was missing.
     */
    @SerializedName("beautician_id")
    private Integer beauticianId = 0;

    @SerializedName("beautician_name")
    private String beauticianName = null;

    @SerializedName("beautician_head")
    private Integer beauticianHead = 0;

    /**
     * content and orderId start as empty strings, so a reply that omits them gives "" rather than
     * null, yet an explicit JSON null for the key still sets the field to null.
     */
    @SerializedName("content")
    private String content = "";

    /**
     * orderId is kept as text rather than a number, so equals compares ids as exact strings.
     */
    @SerializedName("order_id")
    private String orderId = "";

    /**
     * date String for display
     * @return datestr
     **/
    @ApiModelProperty(value = "date String for display")
    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    /**
     * beautician id
     * @return beauticianId
     **/
    @ApiModelProperty(required = true, value = "beautician id")
    public Integer getBeauticianId() {
        return beauticianId;
    }

    public void setBeauticianId(Integer beauticianId) {
        this.beauticianId = beauticianId;
    }

    /**
     * beautician name
     * @return beauticianName
     **/
    @ApiModelProperty(value = "beautician name")
    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    /**
     * imageId of the beautician
     * @return beauticianHead
     **/
    @ApiModelProperty(value = "imageId of the beautician")
    public Integer getBeauticianHead() {
        return beauticianHead;
    }

    public void setBeauticianHead(Integer beauticianHead) {
        this.beauticianHead = beauticianHead;
    }

    /**
     * content
     * @return content
     **/
    @ApiModelProperty(required = true, value = "content")
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * associated order Id
     * @return orderId
     **/
    @ApiModelProperty(required = true, value = "associated order Id")
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Worksummary worksummary = (Worksummary) o;
        // content and orderId default to "" while the name and date default to null. An object
        // whose reply lacked content is therefore unequal to one whose content was set to null.
        return Objects.equals(this.datestr, worksummary.datestr) &&
                Objects.equals(this.beauticianId, worksummary.beauticianId) &&
                Objects.equals(this.beauticianName, worksummary.beauticianName) &&
                Objects.equals(this.beauticianHead, worksummary.beauticianHead) &&
                Objects.equals(this.content, worksummary.content) &&
                Objects.equals(this.orderId, worksummary.orderId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(datestr, beauticianId, beauticianName, beauticianHead, content, orderId);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Worksummary {\n");
        
        sb.append("    datestr: ").append(toIndentedString(datestr)).append("\n");
        sb.append("    beauticianId: ").append(toIndentedString(beauticianId)).append("\n");
        sb.append("    beauticianName: ").append(toIndentedString(beauticianName)).append("\n");
        sb.append("    beauticianHead: ").append(toIndentedString(beauticianHead)).append("\n");
        sb.append("    content: ").append(toIndentedString(content)).append("\n");
        sb.append("    orderId: ").append(toIndentedString(orderId)).append("\n");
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
        // A content string with line breaks prints with four spaces after each break, which keeps
        // its later lines indented inside the class block; e.g. "a\nb" prints as "a" followed by "
        // b".
        return o.toString().replace("\n", "\n    ");
    }

}
