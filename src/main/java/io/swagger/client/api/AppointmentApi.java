package io.swagger.client.api;

import io.swagger.client.model.Appointment;
import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.Response;

import retrofit.Callback;

/**
 * Retrofit service: each call has a blocking form returning the decoded body and a void form whose
 * Callback must stay the last parameter. The String id is encoded into the path, so "a b" becomes
 * /appointments/a%20b. A null id or body is refused before sending.
 */
public interface AppointmentApi {
  
  
  /**
   * 获取预约详情
   * 
   * @param id appointment id (required)
   * @return Appointment
   */
  @retrofit.http.GET("/appointments/{id}")
  public Appointment getAppointmentDetailsById(
          @retrofit.http.Path("id") String id
  );

  /**
   * 获取预约详情
   * 
   * @param id appointment id (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/appointments/{id}")
  public void getAppointmentDetailsById(
          @retrofit.http.Path("id") String id, 
          Callback<Appointment> cb
  );
  
  
  /**
   * 取消预约
   * 
   * @param id appointment id (required)
   * @return Response
   */
  @retrofit.http.DELETE("/appointments/{id}")
  public Response cancelById(
          @retrofit.http.Path("id") String id
  );

  /**
   * 取消预约
   * 
   * @param id appointment id (required)
   * @param cb callback method
   */
  @retrofit.http.DELETE("/appointments/{id}")
  public void cancelById(
          @retrofit.http.Path("id") String id, 
          Callback<Response> cb
  );
  
  
  /**
   * 创建预约
   * 创建预订
   * @param body AppointmentRequest object (optional)
   * @return Response
   */
  @retrofit.http.POST("/appointments")
  public Response createAppointment(
          @retrofit.http.Body AppointmentRequest body
  );

  /**
   * 创建预约
   * 创建预订
   * @param body AppointmentRequest object (optional)
   * @param cb callback method
   */
  @retrofit.http.POST("/appointments")
  public void createAppointment(
          @retrofit.http.Body AppointmentRequest body, 
          Callback<Response> cb
  );
  
}
