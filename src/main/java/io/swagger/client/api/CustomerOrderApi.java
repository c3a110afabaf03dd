/*
 * Declares the customer's order calls as a Retrofit 1 interface for ApiClient.createService. Each
 * method returns void and hands its result, or its failure, to the Callback, so no call blocks.
 * Path values fill the braces in the route, non-null @Query values become the query string, and
 * @Body objects are written as JSON. The calls that act on an existing order (the GET
 * getOrderDetail, refundOrder, cancelOrder and commentOrder) name it by its order number string in
 * the route. The two methods called getOrderDetail differ only by their parameters, so Java picks
 * one by the arguments passed.
 */
package io.swagger.client.api;

import java.util.List;

import io.swagger.client.model.AppointRequest;
import io.swagger.client.model.AppointmentOrder;
import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.BonusItem;
import io.swagger.client.model.CardItem;
import io.swagger.client.model.CartOrderRequest;
import io.swagger.client.model.CardRefundRequest;
import io.swagger.client.model.OrderDetailRequest;
import io.swagger.client.model.OrderDetailResponse;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.OrderRate;
import io.swagger.client.model.OrderServiceInfo;
import io.swagger.client.model.RefundRequest;
import io.swagger.client.model.ServiceItemPage;
import io.swagger.client.model.Response;
import io.swagger.client.model.TipRequest;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * A customer's orders: booking and tipping (each makes an order, its number in the result),
 * following, cancelling, refunding and rating an order, and the lists of the "mine" screens.
 */
public interface CustomerOrderApi {

  /** 预约计价：所选服务、联系人、技师、时间、红包与支付方式（与购物车计价同一请求） */
  @POST("/v2/order/items")
  void getOrderDetail(@Body OrderDetailRequest request, @Query("customer_id") Integer customerId,
                      @Query("contact_name") String contactName, @Query("contact_phone") String contactPhone,
                      @Query("beautician_id") Integer beauticianId, @Query("date") String date,
                      @Query("bonus_status") Integer bonusStatus, @Query("bonus_id") Integer bonusId,
                      @Query("payment_type") Integer paymentType, @Query("order_type") Integer orderType,
                      Callback<OrderServiceInfo> cb);

  /** 门店里某时刻能做该项目的美容师 */
  @GET("/items/{id}/beauticians")
  void getBeauticiansByItem(@Path("id") Integer itemId, @Query("shop_id") Integer shopId, @Query("time") String time,
                            @Query("filter") String filter, @Query("type") Integer type, @Query("size") Integer size,
                            @Query("page") Integer page, Callback<List<BeauticianSummary>> cb);

  /** 卡项包含的服务（通用卡） */
  @GET("/items/{id}/services")
  void getItemServices(@Path("id") Integer itemId, Callback<ServiceItemPage> cb);

  /** 卡项包含的服务（共享卡） */
  @GET("/items/{id}/card-services")
  void getCardItemServices(@Path("id") Integer itemId, Callback<ServiceItemPage> cb);

  /** 预约（按时间段）：服务项目，用卡时带卡 */
  @POST("/v2/order/appointment")
  void createAppointment(@Body AppointmentRequest body, Callback<Response> cb);

  /** 预约（按日期）：设备项目，用卡时带卡 */
  @POST("/v2/order/date-appointment")
  void createDateAppointment(@Body AppointRequest body, Callback<Response> cb);

  /** 购物车下单 */
  @POST("/v2/order/cart")
  void createCartOrder(@Body CartOrderRequest body, Callback<Response> cb);

  /** 打赏美容师：现金打赏生成待支付订单 */
  @POST("/beauticians/{id}/tip")
  void tipBeautician(@Path("id") Integer id, @Body TipRequest body, Callback<Response> cb);

  /** 订单详情（用户），按订单号 */
  @GET("/v2/order/{orderNum}")
  void getOrderDetail(@Path("orderNum") String orderNum, Callback<OrderDetailResponse> cb);

  /**
   * Asks for a refund of one order. The order is named by its number in the route, as in
   * cancelOrder and commentOrder, and the refund details travel in the RefundRequest body as JSON.
   * The callback gets the plain Response.
   */
  @POST("/v2/order/{orderNum}/refund")
  void refundOrder(@Path("orderNum") String orderNum, @Body RefundRequest body, Callback<Response> cb);

  /** 取消订单 */
  @DELETE("/v2/order/{orderNum}")
  void cancelOrder(@Path("orderNum") String orderNum, Callback<Response> cb);

  /**
   * Posts the OrderRate body as JSON to the order's comment route, keyed by the same order number
   * string as the other order calls.
   */
  @POST("/v2/order/{orderNum}/comment")
  void commentOrder(@Path("orderNum") String orderNum, @Body OrderRate body, Callback<Response> cb);

  /** 我的预约 */
  @GET("/customers/{id}/appointments")
  void getAppointments(@Path("id") Integer id, Callback<List<AppointmentOrder>> cb);

  /** 我的订单，按状态 */
  @GET("/customers/{id}/orders")
  void getOrders(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                 @Query("status") Integer status, Callback<List<OrderItem>> cb);

  /**
   * Bonuses the customer can still use, one page at a time. size is the page length and page the
   * index, and a null for either is left out of the query.
   */
  @GET("/customers/{id}/bonus/available")
  void getAvailableBonus(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                         Callback<List<BonusItem>> cb);

  /**
   * Same shape and paging as getAvailableBonus, but on the history route. Both lists read into
   * BonusItem, so one model serves both.
   */
  @GET("/customers/{id}/bonus/history")
  void getHistoryBonus(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                       Callback<List<BonusItem>> cb);

  /** 我的会员卡 */
  @GET("/customers/{id}/cards")
  void getCards(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                Callback<List<CardItem>> cb);

  /** 退卡 */
  @POST("/customers/{id}/cards/refund")
  void refundCard(@Path("id") Integer id, @Body CardRefundRequest body, Callback<Response> cb);
}
