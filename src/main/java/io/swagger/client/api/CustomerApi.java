package io.swagger.client.api;

import io.swagger.client.model.AppointmentItem;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.Bonus;
import io.swagger.client.model.Card;
import io.swagger.client.model.CardHistory;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.Profile;
import io.swagger.client.model.Response;
import io.swagger.client.model.Role;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.Tag;

import java.util.List;

import retrofit.Callback;
import retrofit.mime.TypedFile;

public interface CustomerApi {
  
  
    /**
   * 获取预约列表
   * 获取预约列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<AppointmentItem>
   */
  @retrofit.http.GET("/customers/{id}/appointments")
  public List<AppointmentItem> getAppointmentsByCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取预约列表
   * 获取预约列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/appointments")
  public void getAppointmentsByCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<AppointmentItem>> cb
  );
  
  
    /**
   * 获取可用优惠券列表
   * 获取可用优惠券列表
   * @param id customer id (required)
   * @param oid order unique id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<Bonus>
   */
  @retrofit.http.GET("/customers/{id}/bonus/available")
  public List<Bonus> getAvailableBonusList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("oid") String oid, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取可用优惠券列表
   * 获取可用优惠券列表
   * @param id customer id (required)
   * @param oid order unique id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/bonus/available")
  public void getAvailableBonusList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("oid") String oid, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<Bonus>> cb
  );
  
  
    /**
   * 获取美容师列表
   * 获取指定位置附近的美容师列表
   * @param id customer id (required)
   * @param lon longitude (required)
   * @param lat latitude (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<BeauticianItem>
   */
  @retrofit.http.GET("/customers/{id}/beauticians")
  public List<BeauticianItem> getBeauticianList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("longitude") Double lon, 
          @retrofit.http.Query("latitude") Double lat, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取美容师列表
   * 获取指定位置附近的美容师列表
   * @param id customer id (required)
   * @param lon longitude (required)
   * @param lat latitude (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/beauticians")
  public void getBeauticianList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("longitude") Double lon, 
          @retrofit.http.Query("latitude") Double lat, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<BeauticianItem>> cb
  );
  
  
    /**
   * 获取卡项列表
   * 获取卡项列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<Card>
   */
  @retrofit.http.GET("/customers/{id}/cards")
  public List<Card> getCardList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取卡项列表
   * 获取卡项列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/cards")
  public void getCardList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<Card>> cb
  );
  
  
    /**
   * 获取卡项使用情况
   * 获取卡项使用情况
   * @param id customer id (required)
   * @return List<CardHistory>
   */
  @retrofit.http.GET("/customers/{id}/cards/history")
  public List<CardHistory> getCardsHistory(
          @retrofit.http.Path("id") Integer id
  );

  /**
   * 获取卡项使用情况
   * 获取卡项使用情况
   * @param id customer id (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/cards/history")
  public void getCardsHistory(
          @retrofit.http.Path("id") Integer id, 
          Callback<List<CardHistory>> cb
  );
  
  
    /**
   * 获取客户个人信息
   * 获取客户账号资料
   * @param id customer id (required)
   * @return Profile
   */
  @retrofit.http.GET("/customers/{id}/profile")
  public Profile getCustomerProfile(
          @retrofit.http.Path("id") Integer id
  );

  /**
   * 获取客户个人信息
   * 获取客户账号资料
   * @param id customer id (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/profile")
  public void getCustomerProfile(
          @retrofit.http.Path("id") Integer id, 
          Callback<Profile> cb
  );
  
  
    /**
   * 获取订单列表
   * 获取已完成的订单列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<OrderItem>
   */
  @retrofit.http.GET("/customers/{id}/orders/finished")
  public List<OrderItem> getFinishedOrdersByCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取订单列表
   * 获取已完成的订单列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/orders/finished")
  public void getFinishedOrdersByCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<OrderItem>> cb
  );
  
  
    /**
   * 获取优惠券列表
   * 获取历史优惠券列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<Bonus>
   */
  @retrofit.http.GET("/customers/{id}/bonus/history")
  public List<Bonus> getHistoryBonusList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取优惠券列表
   * 获取历史优惠券列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/bonus/history")
  public void getHistoryBonusList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<Bonus>> cb
  );
  
  
    /**
   * 获取服务项目列表
   * 获取服务项目列表
   * @param id customer id (required)
   * @param pageSize page size (required)
   * @param pageNo page number (required)
   * @return List<ServiceItem>
   */
  @retrofit.http.GET("/customers/{id}/items")
  public List<ServiceItem> getItemsByCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer pageSize, 
          @retrofit.http.Query("page") Integer pageNo
  );

  /**
   * 获取服务项目列表
   * 获取服务项目列表
   * @param id customer id (required)
   * @param pageSize page size (required)
   * @param pageNo page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/items")
  public void getItemsByCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer pageSize, 
          @retrofit.http.Query("page") Integer pageNo, 
          Callback<List<ServiceItem>> cb
  );
  
  
    /**
   * 获取订单列表
   * 获取进行中的订单列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<OrderItem>
   */
  @retrofit.http.GET("/customers/{id}/orders/ongoing")
  public List<OrderItem> getOngoingOrdersByCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取订单列表
   * 获取进行中的订单列表
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/orders/ongoing")
  public void getOngoingOrdersByCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<OrderItem>> cb
  );
  
  
    /**
   * 获取订单列表
   * 返回当前客户的所有订单
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<OrderItem>
   */
  @retrofit.http.GET("/customers/{id}/orders")
  public List<OrderItem> getOrderList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取订单列表
   * 返回当前客户的所有订单
   * @param id customer id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/orders")
  public void getOrderList(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<OrderItem>> cb
  );
  
  
    /**
   * 获取最近使用的服务项目列表
   * 获取最近使用的服务项目列表
   * @param id customer id (required)
   * @return List<Tag>
   */
  @retrofit.http.GET("/customers/{id}/items/recent")
  public List<Tag> getRecentItemCounter(
          @retrofit.http.Path("id") Integer id
  );

  /**
   * 获取最近使用的服务项目列表
   * 获取最近使用的服务项目列表
   * @param id customer id (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/customers/{id}/items/recent")
  public void getRecentItemCounter(
          @retrofit.http.Path("id") Integer id, 
          Callback<List<Tag>> cb
  );
  
  
    /**
   * 修改当前客户个人信息
   * 修改当前客户个人信息
   * @param id customer id (required)
   * @param body Profile object (optional)
   * @return Response
   */
  @retrofit.http.PUT("/customers/{id}/profile")
  public Response modifyCustomerProfile(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body Profile body
  );

  /**
   * 修改当前客户个人信息
   * 修改当前客户个人信息
   * @param id customer id (required)
   * @param body Profile object (optional)
   * @param cb callback method
   */
  @retrofit.http.PUT("/customers/{id}/profile")
  public void modifyCustomerProfile(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body Profile body, 
          Callback<Response> cb
  );
  
  
    /**
   * 标记明星客户
   * 标记为明星客户
   * @param id customer id (required)
   * @param body Role object (optional)
   * @return Response
   */
  @retrofit.http.POST("/customers/{id}/star")
  public Response starCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body Role body
  );

  /**
   * 标记明星客户
   * 标记为明星客户
   * @param id customer id (required)
   * @param body Role object (optional)
   * @param cb callback method
   */
  @retrofit.http.POST("/customers/{id}/star")
  public void starCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body Role body, 
          Callback<Response> cb
  );
  
  
    /**
   * 取消明星客户
   * 取消明星客户
   * @param id customer id (required)
   * @param body Role object (optional)
   * @return Response
   */
  @retrofit.http.POST("/customers/{id}/unstar")
  public Response unstarCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body Role body
  );

  /**
   * 取消明星客户
   * 取消明星客户
   * @param id customer id (required)
   * @param body Role object (optional)
   * @param cb callback method
   */
  @retrofit.http.POST("/customers/{id}/unstar")
  public void unstarCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body Role body, 
          Callback<Response> cb
  );
  
  
    /**
   * 上传客户头像
   * 上传头像
   * @param id customer id (required)
   * @param headImg head image file (required)
   * @return Response
   */
  @retrofit.http.Multipart
  @retrofit.http.POST("/customers/{id}/profile/head")
  public Response uploadCustomerHeadImg(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Part("head") TypedFile headImg
  );

  /**
   * 上传客户头像
   * 上传头像
   * @param id customer id (required)
   * @param headImg head image file (required)
   * @param cb callback method
   */
  @retrofit.http.Multipart
  @retrofit.http.POST("/customers/{id}/profile/head")
  public void uploadCustomerHeadImg(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Part("head") TypedFile headImg, 
          Callback<Response> cb
  );

  /** 我的美容师：为顾客服务过的美容师，带与所给位置的距离，分页 */
  @retrofit.http.GET("/customers/{id}/beauticians")
  public void getMyBeauticians(
          @retrofit.http.Path("id") Integer id,
          @retrofit.http.Query("longitude") Double lon,
          @retrofit.http.Query("latitude") Double lat,
          @retrofit.http.Query("size") Integer size,
          @retrofit.http.Query("page") Integer page,
          Callback<List<io.swagger.client.model.BeauticianSummary>> cb
  );
}
