package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 创建预约
 */
public class AppointmentRequest {
}
