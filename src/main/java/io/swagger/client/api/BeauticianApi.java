package io.swagger.client.api;

import io.swagger.client.model.AppointmentItem;
import io.swagger.client.model.Beautician;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.BeauticianProfile;
import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.Comment;
import io.swagger.client.model.Customer;
import io.swagger.client.model.CustomerItem;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.OrderStatistics;
import io.swagger.client.model.Response;
import io.swagger.client.model.ScheduleItem;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.Statistics;
import io.swagger.client.model.Tag;

import java.util.List;

import retrofit.Callback;
import retrofit.mime.TypedFile;

/**
 * Retrofit service whose paths are appended to the adapter's endpoint. Each operation has two
 * overloads: a blocking one returning the decoded body, and a void one handing it to a Callback,
 * which must stay the last parameter.
 */
public interface BeauticianApi {
  
  
    /**
   * 获取订单列表
   * 
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<OrderItem>
   */
  @retrofit.http.GET("/beauticians/{id}/orders")
  public List<OrderItem> getAllOrdersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取订单列表
   * 返回当前美容师的所有订单
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/orders")
  public void getAllOrdersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<OrderItem>> cb
  );
  
  
    /**
   * 获取预约分析统计
   * 按日统计客户预约及服务项目名称
   * @param id beautician id (required)
   * @param startDate start date (required)
   * @param endDate end date (required)
   * @return List<Tag>
   */
  @retrofit.http.GET("/beauticians/{id}/appointments/metrics")
  public List<Tag> getAppointmentMetricsByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("start_date") String startDate, 
          @retrofit.http.Query("end_date") String endDate
  );

  /**
   * 获取预约分析统计
   * 按日统计客户预约及服务项目名称
   * @param id beautician id (required)
   * @param startDate start date (required)
   * @param endDate end date (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/appointments/metrics")
  public void getAppointmentMetricsByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("start_date") String startDate, 
          @retrofit.http.Query("end_date") String endDate, 
          Callback<List<Tag>> cb
  );
  
  
    /**
   * 获取预约列表
   * 
   * @param id beautician id (required)
   * @param startDate start date (required)
   * @param endDate end date (required)
   * @return List<AppointmentItem>
   */
  @retrofit.http.GET("/beauticians/{id}/appointments")
  public List<AppointmentItem> getBeauticianAppointments(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("start_date") String startDate, 
          @retrofit.http.Query("end_date") String endDate
  );

  /**
   * 获取预约列表
   * 客户可能的即时预约
   * @param id beautician id (required)
   * @param startDate start date (required)
   * @param endDate end date (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/appointments")
  public void getBeauticianAppointments(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("start_date") String startDate, 
          @retrofit.http.Query("end_date") String endDate, 
          Callback<List<AppointmentItem>> cb
  );
  
  
    /**
   * 获取美容师信息
   * 获取详细信息
   * @param id beautician id (required)
   * @return Beautician
   */
  @retrofit.http.GET("/beauticians/{id}")
  public Beautician getBeauticianDetails(
          @retrofit.http.Path("id") Integer id
  );

  /**
   * 获取美容师信息
   * 获取详细信息
   * @param id beautician id (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}")
  public void getBeauticianDetails(
          @retrofit.http.Path("id") Integer id, 
          Callback<Beautician> cb
  );
  
  
    /**
   * 获取美容师个人信息
   * 获取账号资料
   * @param id beautician id (required)
   * @return BeauticianProfile
   */
  @retrofit.http.GET("/beauticians/{id}/profile")
  public BeauticianProfile getBeauticianProfile(
          @retrofit.http.Path("id") Integer id
  );

  /**
   * 获取美容师个人信息
   * 获取账号资料
   * @param id beautician id (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/profile")
  public void getBeauticianProfile(
          @retrofit.http.Path("id") Integer id, 
          Callback<BeauticianProfile> cb
  );
  
  
    /**
   * 获取美容师收益统计
   * 获取美容师本月总计、上月总计
   * @param id beautician id (required)
   * @return Statistics
   */
  @retrofit.http.GET("/beauticians/{id}/statistics")
  public Statistics getBeauticianStatisticsById(
          @retrofit.http.Path("id") Integer id
  );

  /**
   * 获取美容师收益统计
   * 获取美容师本月总计、上月总计
   * @param id beautician id (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/statistics")
  public void getBeauticianStatisticsById(
          @retrofit.http.Path("id") Integer id, 
          Callback<Statistics> cb
  );
  
  
    /**
   * 获取美容师列表
   * 获取指定位置附近的美容师列表
   * @param lon longitude (required)
   * @param lat latitude (required)
   * @param order sort order (required)
   * @param distance distance (optional)
   * @param district district (optional)
   * @param city city (optional)
   * @param size page size (optional)
   * @param page page number (optional)
   * @return List<BeauticianItem>
   */
  @retrofit.http.GET("/beauticians/list")
  public List<BeauticianItem> getBeauticiansListByLocation(
          @retrofit.http.Query("longitude") Double lon, 
          @retrofit.http.Query("latitude") Double lat, 
          @retrofit.http.Query("order") String order, 
          @retrofit.http.Query("distance") Integer distance, 
          @retrofit.http.Query("district") String district, 
          @retrofit.http.Query("city") Integer city, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取美容师列表
   * 获取指定位置附近的美容师列表
   * @param lon longitude (required)
   * @param lat latitude (required)
   * @param order sort order (required)
   * @param distance distance (optional)
   * @param district district (optional)
   * @param city city (optional)
   * @param size page size (optional)
   * @param page page number (optional)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/list")
  public void getBeauticiansListByLocation(
          @retrofit.http.Query("longitude") Double lon, 
          @retrofit.http.Query("latitude") Double lat, 
          @retrofit.http.Query("order") String order, 
          @retrofit.http.Query("distance") Integer distance, 
          @retrofit.http.Query("district") String district, 
          @retrofit.http.Query("city") Integer city, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<BeauticianItem>> cb
  );
  
  
    /**
   * 获取评价列表
   * 
   * @param id beautician id (required)
   * @return List<Comment>
   */
  @retrofit.http.GET("/beauticians/{id}/comments")
  public List<Comment> getCommentsByBeautician(
          @retrofit.http.Path("id") Integer id
  );

  /**
   * 获取评价列表
   * 获取客户的评价列表
   * @param id beautician id (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/comments")
  public void getCommentsByBeautician(
          @retrofit.http.Path("id") Integer id, 
          Callback<List<Comment>> cb
  );
  
  
    /**
   * 获取下单过的客户列表
   * 返回进行过服务的客户列表
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<CustomerItem>
   */
  @retrofit.http.GET("/beauticians/{id}/customers")
  public List<CustomerItem> getCustomersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取下单过的客户列表
   * 返回进行过服务的客户列表
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/customers")
  public void getCustomersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<CustomerItem>> cb
  );
  
  
    /**
   * 获取订单列表
   * 获取已完成的订单列表
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<OrderItem>
   */
  @retrofit.http.GET("/beauticians/{id}/orders/finished")
  public List<OrderItem> getFinishedOrdersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取订单列表
   * 获取已完成的订单列表
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/orders/finished")
  public void getFinishedOrdersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<OrderItem>> cb
  );
  
  
    /**
   * 获取美容师服务项目列表
   * 获取美容师的服务项目列表
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param onlyBrief only brief info (required)
   * @return List<ServiceItem>
   */
  @retrofit.http.GET("/beauticians/{id}/items")
  public List<ServiceItem> getItembyBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          @retrofit.http.Query("items_only") Boolean onlyBrief
  );

  /**
   * 获取美容师服务项目列表
   * 获取美容师的服务项目列表
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param onlyBrief only brief info (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/items")
  public void getItembyBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          @retrofit.http.Query("items_only") Boolean onlyBrief, 
          Callback<List<ServiceItem>> cb
  );
  
  
    /**
   * 获取最近的预约
   * 查找离当前日期最近的预约
   * @param id beautician id (required)
   * @return AppointmentItem
   */
  @retrofit.http.GET("/beauticians/{id}/appointments/most-recent")
  public AppointmentItem getMostRecentAppointment(
          @retrofit.http.Path("id") Integer id
  );

  /**
   * 获取最近的预约
   * 查找离当前日期最近的预约
   * @param id beautician id (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/appointments/most-recent")
  public void getMostRecentAppointment(
          @retrofit.http.Path("id") Integer id, 
          Callback<AppointmentItem> cb
  );
  
  
    /**
   * 获取订单列表
   * 获取进行中的订单列表
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<OrderItem>
   */
  @retrofit.http.GET("/beauticians/{id}/orders/ongoing")
  public List<OrderItem> getOngoingOrdersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取订单列表
   * 获取进行中的订单列表
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/orders/ongoing")
  public void getOngoingOrdersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<OrderItem>> cb
  );
  
  
    /**
   * 获取订单统计信息
   * 获取当前日期、当前月份以及总的订单数量及金额
   * @param id beautician id (required)
   * @param date date (required)
   * @return OrderStatistics
   */
  @retrofit.http.GET("/beauticians/{id}/orders/metrics")
  public OrderStatistics getOrderMetricsByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("day_date") String date
  );

  /**
   * 获取订单统计信息
   * 获取当前日期、当前月份以及总的订单数量及金额
   * @param id beautician id (required)
   * @param date date (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/orders/metrics")
  public void getOrderMetricsByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("day_date") String date, 
          Callback<OrderStatistics> cb
  );
  
  
    /**
   * 获取当前时间的排班
   * 获取当前时间的排班
   * @param id beautician id (required)
   * @param date date (required)
   * @return List<ScheduleItem>
   */
  @retrofit.http.GET("/beauticians/{id}/scheduler")
  public List<ScheduleItem> getSchedulerById(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("date") String date
  );

  /**
   * 获取当前时间的排班
   * 获取当前时间的排班
   * @param id beautician id (required)
   * @param date date (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/scheduler")
  public void getSchedulerById(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("date") String date, 
          Callback<List<ScheduleItem>> cb
  );
  
  
    /**
   * 获取明星客户列表 
   * 
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @return List<CustomerItem>
   */
  @retrofit.http.GET("/beauticians/{id}/customers/star")
  public List<CustomerItem> getStarCustomersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page
  );

  /**
   * 获取明星客户列表 
   * 获取被标记为明星的客户列表
   * @param id beautician id (required)
   * @param size page size (required)
   * @param page page number (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/beauticians/{id}/customers/star")
  public void getStarCustomersByBeautician(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("size") Integer size, 
          @retrofit.http.Query("page") Integer page, 
          Callback<List<CustomerItem>> cb
  );
  
  
    /**
   * 修改美容师个人信息
   * 修改美容师个人信息
   * @param id beautician id (required)
   * @param body BeauticianProfile object (optional)
   * @return Response
   */
  @retrofit.http.PUT("/beauticians/{id}/profile")
  public Response modifyBeauticianProfile(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body BeauticianProfile body
  );

  /**
   * 修改美容师个人信息
   * 修改美容师个人信息
   * @param id beautician id (required)
   * @param body BeauticianProfile object (optional)
   * @param cb callback method
   */
  @retrofit.http.PUT("/beauticians/{id}/profile")
  public void modifyBeauticianProfile(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body BeauticianProfile body, 
          Callback<Response> cb
  );
  
  
    /**
   * 修改当前时间的排班
   * 修改当前时间的排班
   * @param id beautician id (required)
   * @param body List<ScheduleItem> object (optional)
   * @return Response
   */
  @retrofit.http.PUT("/beauticians/{id}/scheduler")
  public Response modifySchedulerById(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body List<ScheduleItem> body
  );

  /**
   * 修改当前时间的排班
   * 修改当前时间的排班
   * @param id beautician id (required)
   * @param body List<ScheduleItem> object (optional)
   * @param cb callback method
   */
  @retrofit.http.PUT("/beauticians/{id}/scheduler")
  public void modifySchedulerById(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body List<ScheduleItem> body, 
          Callback<Response> cb
  );
  
  
    /**
   * 上传美容师头像
   * 上传头像
   * @param id beautician id (required)
   * @param headImg head image file (required)
   * @return Response
   */
  @retrofit.http.Multipart
  @retrofit.http.POST("/beauticians/{id}/profile/head")
  public Response uploadBeauticianHeadImg(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Part("head") TypedFile headImg
  );

  /**
   * 上传美容师头像
   * 上传头像
   * @param id beautician id (required)
   * @param headImg head image file (required)
   * @param cb callback method
   */
  @retrofit.http.Multipart
  @retrofit.http.POST("/beauticians/{id}/profile/head")
  public void uploadBeauticianHeadImg(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Part("head") TypedFile headImg, 
          Callback<Response> cb
  );
  
  
    /**
   * 添加新的客户 
   * 添加新的客户
   * @param id beautician id (required)
   * @param body Customer object (optional)
   * @return Response
   */
  @retrofit.http.POST("/beauticians/{id}/customers")
  public Response addCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body Customer body
  );

  /**
   * 添加新的客户 
   * 添加新的客户
   * @param id beautician id (required)
   * @param body Customer object (optional)
   * @param cb callback method
   */
  @retrofit.http.POST("/beauticians/{id}/customers")
  public void addCustomer(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Body Customer body, 
          Callback<Response> cb
  );

  /** 可选的美容师：某美容师或门店的，可按筛选项与类型过滤，分页 */
  @retrofit.http.GET("/v2/beauticians/choices")
  public void getBeauticianChoices(
          @retrofit.http.Query("beautician_id") Integer beauticianId,
          @retrofit.http.Query("shop_id") Integer shopId,
          @retrofit.http.Query("filter_name") String filterName,
          @retrofit.http.Query("filter_value") String filterValue,
          @retrofit.http.Query("type") Integer type,
          @retrofit.http.Query("size") Integer size,
          @retrofit.http.Query("page") Integer page,
          Callback<List<BeauticianSummary>> cb
  );
}
