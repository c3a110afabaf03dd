package io.swagger.client.api;

import io.swagger.client.model.AppointmentItem;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.BeauticianSimpleItem;
import io.swagger.client.model.Bonus;
import io.swagger.client.model.Card;
import io.swagger.client.model.CardHistory;
import io.swagger.client.model.Customer;
import io.swagger.client.model.CustomerItem;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.Response;
import io.swagger.client.model.ScheduleItem;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.Shop;
import io.swagger.client.model.ShopBonus;
import io.swagger.client.model.ShopStatistics;
import io.swagger.client.model.Statistics;
import io.swagger.client.model.Tag;
import io.swagger.client.model.Worksummary;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ShopApi {
  /**
   * 新建充值卡类型
   * 在门店新建充值卡类型
   * @param id 门店id (required)
   * @param bonus 奖励 (required)
   * @return Response
   */
  
  @POST("/shops/{id}/bonus")
  Response addBonusTypeInShop(
          @Path("id") Integer id, @Body Bonus bonus
  );

  /**
   * 新建充值卡类型 (asynchronously)
   * 在门店新建充值卡类型
   * @param id 门店id (required)
   * @param bonus 奖励 (required)
   * @param cb callback method
   */
  @POST("/shops/{id}/bonus")
  void addBonusTypeInShop(
          @Path("id") Integer id, @Body Bonus bonus, Callback<Response> cb
  );


  /**
   * 给此客户充值
   * 在门店中给客户充值，只有在原卡上加钱的操作
   * @param id 门店id (required)
   * @param uid  (required)
   * @param card 充值卡 (required)
   * @return Response
   */
  
  @POST("/shops/{id}/customers/{uid}/cards")
  Response addCardByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Body List<Card> card
  );

  /**
   * 给此客户充值 (asynchronously)
   * 在门店中给客户充值，只有在原卡上加钱的操作
   * @param id 门店id (required)
   * @param uid  (required)
   * @param card 充值卡 (required)
   * @param cb callback method
   */
  @POST("/shops/{id}/customers/{uid}/cards")
  void addCardByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Body List<Card> card, Callback<Response> cb
  );


  /**
   * 添加顾客
   * 在门店中添加客户
   * @param id 门店id (required)
   * @param customer 客户 (required)
   * @return Response
   */
  
  @POST("/shops/{id}/customers")
  Response addCustomerInShop(
          @Path("id") Integer id, @Body Customer customer
  );

  /**
   * 添加顾客 (asynchronously)
   * 在门店中添加客户
   * @param id 门店id (required)
   * @param customer 客户 (required)
   * @param cb callback method
   */
  @POST("/shops/{id}/customers")
  void addCustomerInShop(
          @Path("id") Integer id, @Body Customer customer, Callback<Response> cb
  );


  /**
   * 消费充值卡
   * 给此客户消费
   * @param id 门店id (required)
   * @param uid  (required)
   * @param cid 充值卡id (required)
   * @param num 数目 (required)
   * @return Response
   */
  
  @PUT("/shops/{id}/customers/{uid}/cards/consume")
  Response consumeCardByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("cid") Integer cid, @Query("amount") Integer num
  );

  /**
   * 消费充值卡 (asynchronously)
   * 给此客户消费
   * @param id 门店id (required)
   * @param uid  (required)
   * @param cid 充值卡id (required)
   * @param num 数目 (required)
   * @param cb callback method
   */
  @PUT("/shops/{id}/customers/{uid}/cards/consume")
  void consumeCardByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("cid") Integer cid, @Query("amount") Integer num, Callback<Response> cb
  );


  /**
   * 关闭项目的提成设置
   * 关闭项目提成
   * @param id 门店id (required)
   * @param sid 项目id (required)
   * @return Response
   */
  
  @PUT("/shops/{id}/items/{sid}/bonus-off")
  Response disableBonusInShop(
          @Path("id") Integer id, @Path("sid") Integer sid
  );

  /**
   * 关闭项目的提成设置 (asynchronously)
   * 关闭项目提成
   * @param id 门店id (required)
   * @param sid 项目id (required)
   * @param cb callback method
   */
  @PUT("/shops/{id}/items/{sid}/bonus-off")
  void disableBonusInShop(
          @Path("id") Integer id, @Path("sid") Integer sid, Callback<Response> cb
  );


  /**
   * 打开项目的提成设置
   * 打开项目提成
   * @param id 门店id (required)
   * @param sid 项目id (required)
   * @return Response
   */
  
  @PUT("/shops/{id}/items/{sid}/bonus-on")
  Response enableBonusInShop(
          @Path("id") Integer id, @Path("sid") Integer sid
  );

  /**
   * 打开项目的提成设置 (asynchronously)
   * 打开项目提成
   * @param id 门店id (required)
   * @param sid 项目id (required)
   * @param cb callback method
   */
  @PUT("/shops/{id}/items/{sid}/bonus-on")
  void enableBonusInShop(
          @Path("id") Integer id, @Path("sid") Integer sid, Callback<Response> cb
  );


  /**
   * 考核
   * 考核数据
   * @param id 门店id (required)
   * @param startDate 查询的时间段 (required)
   * @param endDate 查询的时间段 (required)
   * @return List<Tag>
   */
  
  @GET("/shops/{id}/appointments/metrics")
  List<Tag> getAppointmentMetricsByShop(
          @Path("id") Integer id, @Query("start_date") String startDate, @Query("end_date") String endDate
  );

  /**
   * 考核 (asynchronously)
   * 考核数据
   * @param id 门店id (required)
   * @param startDate 查询的时间段 (required)
   * @param endDate 查询的时间段 (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/appointments/metrics")
  void getAppointmentMetricsByShop(
          @Path("id") Integer id, @Query("start_date") String startDate, @Query("end_date") String endDate, Callback<List<Tag>> cb
  );


  /**
   * 预约列表接口-根据技师查询
   * 商家列出自己所有的预约单
   * @param id 门店id (required)
   * @param bid  (required)
   * @param startDate 查询的时间段 (required)
   * @param endDate 查询的时间段 (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<AppointmentItem>
   */
  
  @GET("/shops/{id}/beauticians/{bid}/appointments")
  List<AppointmentItem> getAppointmentsByBeauticianid(
          @Path("id") Integer id, @Path("bid") Integer bid, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 预约列表接口-根据技师查询 (asynchronously)
   * 商家列出自己所有的预约单
   * @param id 门店id (required)
   * @param bid  (required)
   * @param startDate 查询的时间段 (required)
   * @param endDate 查询的时间段 (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/beauticians/{bid}/appointments")
  void getAppointmentsByBeauticianid(
          @Path("id") Integer id, @Path("bid") Integer bid, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("size") Integer size, @Query("page") Integer page, Callback<List<AppointmentItem>> cb
  );


  /**
   * 预约列表接口-根据商家查询
   * 商家列出自己所有的预约单
   * @param id 门店id (required)
   * @param startDate 查询的时间段 (required)
   * @param endDate 查询的时间段 (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<AppointmentItem>
   */
  
  @GET("/shops/{id}/appointments")
  List<AppointmentItem> getAppointmentsByShop(
          @Path("id") Integer id, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 预约列表接口-根据商家查询 (asynchronously)
   * 商家列出自己所有的预约单
   * @param id 门店id (required)
   * @param startDate 查询的时间段 (required)
   * @param endDate 查询的时间段 (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/appointments")
  void getAppointmentsByShop(
          @Path("id") Integer id, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("size") Integer size, @Query("page") Integer page, Callback<List<AppointmentItem>> cb
  );


  /**
   * 获取此人的预约单列表
   * 获取此人的预约单列表
   * @param id 门店id (required)
   * @param uid  (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<AppointmentItem>
   */
  
  @GET("/shops/{id}/customers/{uid}/appointments")
  List<AppointmentItem> getAppointmentsByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 获取此人的预约单列表 (asynchronously)
   * 获取此人的预约单列表
   * @param id 门店id (required)
   * @param uid  (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/customers/{uid}/appointments")
  void getAppointmentsByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("size") Integer size, @Query("page") Integer page, Callback<List<AppointmentItem>> cb
  );


  /**
   * 技师列表,简化版
   * 查询当前门店所有技师，简化版
   * @param id 门店id (required)
   * @return List<BeauticianSimpleItem>
   */
  
  @GET("/shops/{id}/beauticians/app-list")
  List<BeauticianSimpleItem> getBeauticianAppListByShop(
          @Path("id") Integer id
  );

  /**
   * 技师列表,简化版 (asynchronously)
   * 查询当前门店所有技师，简化版
   * @param id 门店id (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/beauticians/app-list")
  void getBeauticianAppListByShop(
          @Path("id") Integer id, Callback<List<BeauticianSimpleItem>> cb
  );


  /**
   * 技师列表
   * 查询可以预约的当前门店的技师
   * @param id 门店id (required)
   * @param longitude 经度 (required)
   * @param latitude 纬度 (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<BeauticianItem>
   */
  
  @GET("/shops/{id}/beauticians")
  List<BeauticianItem> getBeauticiansByShop(
          @Path("id") Integer id, @Query("longitude") Double longitude, @Query("latitude") Double latitude, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 技师列表 (asynchronously)
   * 查询可以预约的当前门店的技师
   * @param id 门店id (required)
   * @param longitude 经度 (required)
   * @param latitude 纬度 (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/beauticians")
  void getBeauticiansByShop(
          @Path("id") Integer id, @Query("longitude") Double longitude, @Query("latitude") Double latitude, @Query("size") Integer size, @Query("page") Integer page, Callback<List<BeauticianItem>> cb
  );


  /**
   * 查找奖励
   * 查询设置的奖励
   * @param id 门店id (required)
   * @return ShopBonus
   */
  
  @GET("/shops/{id}/bonus")
  ShopBonus getBonusInShop(
          @Path("id") Integer id
  );

  /**
   * 查找奖励 (asynchronously)
   * 查询设置的奖励
   * @param id 门店id (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/bonus")
  void getBonusInShop(
          @Path("id") Integer id, Callback<ShopBonus> cb
  );


  /**
   * 该客户拥有的充值卡
   * 在门店中某客户拥有的充值卡的信息
   * @param id 门店id (required)
   * @param uid  (required)
   * @return List<Card>
   */
  
  @GET("/shops/{id}/customers/{uid}/cards")
  List<Card> getCardsByUid(
          @Path("id") Integer id, @Path("uid") String uid
  );

  /**
   * 该客户拥有的充值卡 (asynchronously)
   * 在门店中某客户拥有的充值卡的信息
   * @param id 门店id (required)
   * @param uid  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/customers/{uid}/cards")
  void getCardsByUid(
          @Path("id") Integer id, @Path("uid") String uid, Callback<List<Card>> cb
  );


  /**
   * 该客户充值卡的消费记录
   * 获取某一充值的消费历史记录
   * @param id 门店id (required)
   * @param uid  (required)
   * @return List<CardHistory>
   */
  
  @GET("/shops/{id}/customers/{uid}/cards/history")
  List<CardHistory> getCardsHistoryByUid(
          @Path("id") Integer id, @Path("uid") Integer uid
  );

  /**
   * 该客户充值卡的消费记录 (asynchronously)
   * 获取某一充值的消费历史记录
   * @param id 门店id (required)
   * @param uid  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/customers/{uid}/cards/history")
  void getCardsHistoryByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, Callback<List<CardHistory>> cb
  );


  /**
   * 顾客查询
   * 门店中顾客列表
   * @param id 门店id (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<CustomerItem>
   */
  
  @GET("/shops/{id}/customers")
  List<CustomerItem> getCustomersByShop(
          @Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 顾客查询 (asynchronously)
   * 门店中顾客列表
   * @param id 门店id (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/customers")
  void getCustomersByShop(
          @Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page, Callback<List<CustomerItem>> cb
  );


  /**
   * 已完成的订单列表
   * 商家列出自己所有的已完成的订单
   * @param id 门店id (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<OrderItem>
   */
  
  @GET("/shops/{id}/orders/finished")
  List<OrderItem> getFinishedOrdersByShop(
          @Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 已完成的订单列表 (asynchronously)
   * 商家列出自己所有的已完成的订单
   * @param id 门店id (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/orders/finished")
  void getFinishedOrdersByShop(
          @Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page, Callback<List<OrderItem>> cb
  );


  /**
   * 根据技师获其已完成的订单列表
   * 获取技师所有的已完成的订单
   * @param id 门店id (required)
   * @param bid  (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<OrderItem>
   */
  
  @GET("/shops/{id}/beauticians/{bid}/orders/finished")
  List<OrderItem> getFinishedOrdersByShopAndBeautician(
          @Path("id") Integer id, @Path("bid") Integer bid, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 根据技师获其已完成的订单列表 (asynchronously)
   * 获取技师所有的已完成的订单
   * @param id 门店id (required)
   * @param bid  (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/beauticians/{bid}/orders/finished")
  void getFinishedOrdersByShopAndBeautician(
          @Path("id") Integer id, @Path("bid") Integer bid, @Query("size") Integer size, @Query("page") Integer page, Callback<List<OrderItem>> cb
  );


  /**
   * 查询当前门店所有项目
   * 查询当前门店所有项目
   * @param id 门店id (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<ServiceItem>
   */
  
  @GET("/shops/{id}/items")
  List<ServiceItem> getItemsByShop(
          @Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 查询当前门店所有项目 (asynchronously)
   * 查询当前门店所有项目
   * @param id 门店id (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/items")
  void getItemsByShop(
          @Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page, Callback<List<ServiceItem>> cb
  );


  /**
   * 正在进行的订单列表
   * 商家列出自己所有的正在进行的订单
   * @param id 门店id (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<OrderItem>
   */
  
  @GET("/shops/{id}/orders/ongoing")
  List<OrderItem> getOngoingOrdersByShop(
          @Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 正在进行的订单列表 (asynchronously)
   * 商家列出自己所有的正在进行的订单
   * @param id 门店id (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/orders/ongoing")
  void getOngoingOrdersByShop(
          @Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page, Callback<List<OrderItem>> cb
  );


  /**
   * 根据技师获取其正在进行的订单列表
   * 商家列出自己所有的正在进行的订单
   * @param id 门店id (required)
   * @param bid  (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<OrderItem>
   */
  
  @GET("/shops/{id}/beauticians/{bid}/orders/ongoing")
  List<OrderItem> getOngoingOrdersByShopAndBeautician(
          @Path("id") Integer id, @Path("bid") Integer bid, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 根据技师获取其正在进行的订单列表 (asynchronously)
   * 商家列出自己所有的正在进行的订单
   * @param id 门店id (required)
   * @param bid  (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/beauticians/{bid}/orders/ongoing")
  void getOngoingOrdersByShopAndBeautician(
          @Path("id") Integer id, @Path("bid") Integer bid, @Query("size") Integer size, @Query("page") Integer page, Callback<List<OrderItem>> cb
  );


  /**
   * 订单分析数据
   * 以某时刻开始，往之前推算30天，统计信息
   * @param id 门店id (required)
   * @param dayDate 查询的时间 (required)
   * @return ShopStatistics
   */
  
  @GET("/shops/{id}/orders/metrics")
  ShopStatistics getOrderMetricsByShop(
          @Path("id") Integer id, @Query("day_date") String dayDate
  );

  /**
   * 订单分析数据 (asynchronously)
   * 以某时刻开始，往之前推算30天，统计信息
   * @param id 门店id (required)
   * @param dayDate 查询的时间 (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/orders/metrics")
  void getOrderMetricsByShop(
          @Path("id") Integer id, @Query("day_date") String dayDate, Callback<ShopStatistics> cb
  );


  /**
   * 订单列表
   * 在指定门店中获取订单列表
   * @param id 门店id (required)
   * @param uid  (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<OrderItem>
   */
  
  @GET("/shops/{id}/customers/{uid}/orders")
  List<OrderItem> getOrdersByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 订单列表 (asynchronously)
   * 在指定门店中获取订单列表
   * @param id 门店id (required)
   * @param uid  (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/customers/{uid}/orders")
  void getOrdersByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("size") Integer size, @Query("page") Integer page, Callback<List<OrderItem>> cb
  );


  /**
   * 排班列表接口
   * 查询当前门店当前技师的排班信息
   * @param id 门店id (required)
   * @param bid  (required)
   * @param date 日期（格式：yyyy-mm-dd或yyyy-mm） (required)
   * @return List<ScheduleItem>
   */
  
  @GET("/shops/{id}/beauticians/{bid}/scheduler")
  List<ScheduleItem> getSchedulerByIdAndShop(
          @Path("id") Integer id, @Path("bid") Integer bid, @Query("date") String date
  );

  /**
   * 排班列表接口 (asynchronously)
   * 查询当前门店当前技师的排班信息
   * @param id 门店id (required)
   * @param bid  (required)
   * @param date 日期（格式：yyyy-mm-dd或yyyy-mm） (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/beauticians/{bid}/scheduler")
  void getSchedulerByIdAndShop(
          @Path("id") Integer id, @Path("bid") Integer bid, @Query("date") String date, Callback<List<ScheduleItem>> cb
  );


  /**
   * 门店详情接口
   * 主要用于查询价格等信息
   * @param id 门店id (required)
   * @return Shop
   */
  
  @GET("/shops/{id}")
  Shop getShopDetails(
          @Path("id") Integer id
  );

  /**
   * 门店详情接口 (asynchronously)
   * 主要用于查询价格等信息
   * @param id 门店id (required)
   * @param cb callback method
   */
  @GET("/shops/{id}")
  void getShopDetails(
          @Path("id") Integer id, Callback<Shop> cb
  );


  /**
   * 门店数据统计
   * 查询当前门店的查询统计信息，综合项数据
   * @param id 当前门店id (required)
   * @return Statistics
   */
  
  @GET("/shops/{id}/statistics")
  Statistics getShopStatisticsById(
          @Path("id") Integer id
  );

  /**
   * 门店数据统计 (asynchronously)
   * 查询当前门店的查询统计信息，综合项数据
   * @param id 当前门店id (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/statistics")
  void getShopStatisticsById(
          @Path("id") Integer id, Callback<Statistics> cb
  );


  /**
   * 会员查询
   * 门店中vip用户列表
   * @param id 门店id (required)
   * @return List<CustomerItem>
   */
  
  @GET("/shops/{id}/customers/star")
  List<CustomerItem> getStarCustomersByShop(
          @Path("id") Integer id
  );

  /**
   * 会员查询 (asynchronously)
   * 门店中vip用户列表
   * @param id 门店id (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/customers/star")
  void getStarCustomersByShop(
          @Path("id") Integer id, Callback<List<CustomerItem>> cb
  );


  /**
   * 此客户的项目使用情况
   * 在门店中这个客户的项目的使用情况
   * @param id 门店id (required)
   * @param uid  (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<Tag>
   */
  
  @GET("/shops/{id}/customers/{uid}/items")
  List<Tag> getUserItemsWithInShop(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 此客户的项目使用情况 (asynchronously)
   * 在门店中这个客户的项目的使用情况
   * @param id 门店id (required)
   * @param uid  (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/customers/{uid}/items")
  void getUserItemsWithInShop(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("size") Integer size, @Query("page") Integer page, Callback<List<Tag>> cb
  );


  /**
   * 商家查看工作总结
   * 商家查看工作总结
   * @param id 商家id (required)
   * @return List<Worksummary>
   */
  
  @GET("/shops/{id}/worksummary")
  List<Worksummary> getWorkSummaryByShopId(
          @Path("id") Integer id
  );

  /**
   * 商家查看工作总结 (asynchronously)
   * 商家查看工作总结
   * @param id 商家id (required)
   * @param cb callback method
   */
  @GET("/shops/{id}/worksummary")
  void getWorkSummaryByShopId(
          @Path("id") Integer id, Callback<List<Worksummary>> cb
  );


  /**
   * 修改充值卡类型
   * 在门店修改充值卡
   * @param id 门店id (required)
   * @param bonusId 充值卡id (required)
   * @param bonus 奖励 (required)
   * @return Response
   */
  
  @PUT("/shops/{id}/bonus/{bonus-id}")
  Response modifyBonusBySeqId(
          @Path("id") Integer id, @Path("bonus-id") Integer bonusId, @Body Bonus bonus
  );

  /**
   * 修改充值卡类型 (asynchronously)
   * 在门店修改充值卡
   * @param id 门店id (required)
   * @param bonusId 充值卡id (required)
   * @param bonus 奖励 (required)
   * @param cb callback method
   */
  @PUT("/shops/{id}/bonus/{bonus-id}")
  void modifyBonusBySeqId(
          @Path("id") Integer id, @Path("bonus-id") Integer bonusId, @Body Bonus bonus, Callback<Response> cb
  );


  /**
   *  门店修改接口
   * @param body  镀店修改实体类 (optional)
   * @param id  (required)
   * @return Response
   */
  
  @PUT("/shops/{id}")
  Response modifyById(
          @Body Shop body, @Path("id") Integer id
  );

  /**
   *  门店修改接口 (asynchronously)
   * @param body  镀店修改实体类 (optional)
   * @param id  (required)
   * @param cb callback method
   */
  @PUT("/shops/{id}")
  void modifyById(
          @Body Shop body, @Path("id") Integer id, Callback<Response> cb
  );


  /**
   * 修改此客户充值卡的余额
   * 门店中修改客户的充值卡
   * @param id 门店id (required)
   * @param uid  (required)
   * @param cid 充值卡id (required)
   * @param num 数目 (required)
   * @return Response
   */
  
  @PUT("/shops/{id}/customers/{uid}/cards")
  Response modifyCardByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("cid") Integer cid, @Query("amount") Integer num
  );

  /**
   * 修改此客户充值卡的余额 (asynchronously)
   * 门店中修改客户的充值卡
   * @param id 门店id (required)
   * @param uid  (required)
   * @param cid 充值卡id (required)
   * @param num 数目 (required)
   * @param cb callback method
   */
  @PUT("/shops/{id}/customers/{uid}/cards")
  void modifyCardByUid(
          @Path("id") Integer id, @Path("uid") Integer uid, @Query("cid") Integer cid, @Query("amount") Integer num, Callback<Response> cb
  );


}
