/*
 * Model with no fields that serializes as {} and reads any JSON object as empty.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

public class ScheduleItem {
}
