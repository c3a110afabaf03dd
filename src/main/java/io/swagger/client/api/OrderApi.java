package io.swagger.client.api;

import io.swagger.client.model.CommentRequest;
import io.swagger.client.model.CustomerOrderDetail;
import io.swagger.client.model.FirmOrderDetail;
import io.swagger.client.model.Order;
import io.swagger.client.model.Payment;
import io.swagger.client.model.PayOrderRequest;
import io.swagger.client.model.PayOrderResponse;
import io.swagger.client.model.PaymentRequest;
import io.swagger.client.model.Response;
import io.swagger.client.model.WorkSummaryRequest;
import io.swagger.client.model.Worksummary;
import io.swagger.client.model.OrderItemsDetail;
import io.swagger.client.model.OrderItemsQuery;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface OrderApi {
  /**
   * 为订单添加工作总结
   * 技师添加工作总结
   * @param id  (required)
   * @param workSummaryRequest  (required)
   * @return Response
   */
  
  @POST("/orders/{id}/worksummary")
  Response addWorkSummary(
          @Path("id") String id, @Body WorkSummaryRequest workSummaryRequest
  );

  /**
   * 为订单添加工作总结 (asynchronously)
   * 技师添加工作总结
   * @param id  (required)
   * @param workSummaryRequest  (required)
   * @param cb callback method
   */
  @POST("/orders/{id}/worksummary")
  void addWorkSummary(
          @Path("id") String id, @Body WorkSummaryRequest workSummaryRequest, Callback<Response> cb
  );


  /**
   * 对某个订单进行评论
   * 用户对订单进行评论
   * @param id  (required)
   * @param commentRequest  (required)
   * @return Response
   */
  
  @POST("/orders/{id}/comment")
  Response comment(
          @Path("id") String id, @Body CommentRequest commentRequest
  );

  /**
   * 对某个订单进行评论 (asynchronously)
   * 用户对订单进行评论
   * @param id  (required)
   * @param commentRequest  (required)
   * @param cb callback method
   */
  @POST("/orders/{id}/comment")
  void comment(
          @Path("id") String id, @Body CommentRequest commentRequest, Callback<Response> cb
  );


  /**
   * 完成
   * 该订单完成
   * @param id 订单id (required)
   * @return Response
   */
  
  @GET("/orders/{id}/done")
  Response completeOrderById(
          @Path("id") String id
  );

  /**
   * 完成 (asynchronously)
   * 该订单完成
   * @param id 订单id (required)
   * @param cb callback method
   */
  @GET("/orders/{id}/done")
  void completeOrderById(
          @Path("id") String id, Callback<Response> cb
  );


  /**
   * 订单详情接口
   * 获取订单详情
   * @param id 订单号 (required)
   * @return Order
   */
  
  @GET("/orders/{id}")
  Order getOrderDetailsById(
          @Path("id") String id
  );

  /**
   * 订单详情接口 (asynchronously)
   * 获取订单详情
   * @param id 订单号 (required)
   * @param cb callback method
   */
  @GET("/orders/{id}")
  void getOrderDetailsById(
          @Path("id") String id, Callback<Order> cb
  );


  /**
   * 获取工作总结
   * 获取订单对应的工作总结
   * @param id  (required)
   * @return Worksummary
   */
  
  @GET("/orders/{id}/worksummary")
  Worksummary getWorkSummary(
          @Path("id") String id
  );

  /**
   * 获取工作总结 (asynchronously)
   * 获取订单对应的工作总结
   * @param id  (required)
   * @param cb callback method
   */
  @GET("/orders/{id}/worksummary")
  void getWorkSummary(
          @Path("id") String id, Callback<Worksummary> cb
  );


  /**
   * 为订单修改工作总结
   * 技师修改工作总结
   * @param id  (required)
   * @param workSummaryRequest  (required)
   * @return Response
   */
  
  @PUT("/orders/{id}/worksummary")
  Response modifyWorkSummary(
          @Path("id") String id, @Body WorkSummaryRequest workSummaryRequest
  );

  /**
   * 为订单修改工作总结 (asynchronously)
   * 技师修改工作总结
   * @param id  (required)
   * @param workSummaryRequest  (required)
   * @param cb callback method
   */
  @PUT("/orders/{id}/worksummary")
  void modifyWorkSummary(
          @Path("id") String id, @Body WorkSummaryRequest workSummaryRequest, Callback<Response> cb
  );


  /**
   * 订单预支付
   * 订单对应的预支付信息
   * @param paymentRequest  (required)
   * @return Payment
   */
  
  @POST("/orders/pay")
  Payment pay(
          @Body PaymentRequest paymentRequest
  );

  /**
   * 订单预支付 (asynchronously)
   * 订单对应的预支付信息
   * @param paymentRequest  (required)
   * @param cb callback method
   */
  @POST("/orders/pay")
  void pay(
          @Body PaymentRequest paymentRequest, Callback<Payment> cb
  );


  /**
   * 开始
   * 订单中技师开始服务
   * @param id 订单id (required)
   * @return Response
   */
  
  @PUT("/orders/{id}/start")
  Response startServiceInOrderById(
          @Path("id") String id
  );

  /**
   * 开始 (asynchronously)
   * 订单中技师开始服务
   * @param id 订单id (required)
   * @param cb callback method
   */
  @PUT("/orders/{id}/start")
  void startServiceInOrderById(
          @Path("id") String id, Callback<Response> cb
  );


  /** 订单详情（用户），按订单号 */
  @GET("/v2/order/{orderNum}")
  void getOrderDetail(
          @Path("orderNum") String orderNum, Callback<CustomerOrderDetail> cb
  );

  /** 订单详情（商家），按订单号 */
  @GET("/v2/firm/order/{orderNum}")
  void getFirmOrderDetail(
          @Path("orderNum") String orderNum, Callback<FirmOrderDetail> cb
  );

  /** 支付订单：会员卡直接扣款，其它方式返回支付参数；returnUrl 只用于分期支付 */
  @POST("/v2/order/{orderNum}/pay")
  void payOrder(
          @Path("orderNum") String orderNum, @Body PayOrderRequest payOrderRequest,
          @Query("return_url") String returnUrl, Callback<PayOrderResponse> cb
  );

  /** 购物车计价：所选服务（每份一项）、联系人、技师、时间、红包与支付方式 */
  @POST("/v2/order/items")
  void getOrderItemByItems(
          @Body OrderItemsQuery query, @Query("customer_id") Integer customerId,
          @Query("contact_name") String contactName, @Query("contact_phone") String contactPhone,
          @Query("beautician_id") Integer beauticianId, @Query("date") String date,
          @Query("bonus_status") Integer bonusStatus, @Query("bonus_id") Integer bonusId,
          @Query("payment_type") Integer paymentType, @Query("order_type") Integer orderType,
          Callback<OrderItemsDetail> cb
  );
}
