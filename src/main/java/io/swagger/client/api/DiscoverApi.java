package io.swagger.client.api;

import java.util.List;

import io.swagger.client.model.AreaModel;
import io.swagger.client.model.BeauticianDetail;
import io.swagger.client.model.BeauticianInfo;
import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.DayForecastResp;
import io.swagger.client.model.DiscoverActivity;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.SearchAllResult;
import io.swagger.client.model.SettingEntry;
import io.swagger.client.model.ShopItem;
import io.swagger.client.model.TimeSlotEntity;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * What the customer finds on the discover tab and the screens it opens: the tab's settings and
 * banners, the discover and recommendation lists, the services of a category with their facets
 * and topics, the areas of a city, the shops around, and the searches. A null query value is left
 * out of the address.
 */
public interface DiscoverApi {

  /** 发现页配置项（标题、图标） */
  @GET("/settings")
  void getSettings(@Query("city") Integer city, @Query("user_id") Integer userId, Callback<List<SettingEntry>> cb);

  /** 活动（轮播），按页面类型（ActivityType） */
  @GET("/activities")
  void getActivities(@Query("city") Integer city, @Query("user_id") Integer userId, @Query("type") Integer type,
                     Callback<List<DiscoverActivity>> cb);

  /** 发现列表：type 0 服务与门店，1 为该用户推荐的服务 */
  @GET("/discover")
  void getDiscoverList(@Query("user_id") Integer userId, @Query("city") Integer city, @Query("type") Integer type,
                       @Query("latitude") Double latitude, @Query("longitude") Double longitude,
                       @Query("size") Integer size, @Query("page") Integer page, Callback<List<DiscoverEntry>> cb);

  /** 某大类服务的专题 */
  @GET("/themes")
  void getThemes(@Query("city") Integer city, @Query("user_id") Integer userId, @Query("category") Integer category,
                 Callback<List<DiscoverEntry>> cb);

  /** 服务筛选项 */
  @GET("/facets/item")
  void getItemFacets(Callback<List<BeauticianInfo>> cb);

  /** 某大类的服务：分类、排序、区域与筛选项，分页 */
  @GET("/items/search")
  void searchItems(@Query("type") Integer type, @Query("keyword") String keyword, @Query("category") Integer category,
                   @Query("default") Boolean isDefault, @Query("longitude") Double longitude, @Query("latitude") Double latitude,
                   @Query("order") String order, @Query("region_id") Integer regionId, @Query("area_id") Integer areaId,
                   @Query("district") String district, @Query("city") Integer city, @Query("facets") String facets,
                   @Query("size") Integer size, @Query("page") Integer page, Callback<List<DiscoverEntry>> cb);

  /** 城市的区及其商圈 */
  @GET("/cities/{id}/areas")
  void getCityAreas(@Path("id") Integer city, Callback<List<AreaModel>> cb);

  /** 周边门店：区域、商圈、排序与筛选项，分页 */
  @GET("/shops")
  void getShops(@Query("longitude") Double longitude, @Query("latitude") Double latitude, @Query("order") String order,
                @Query("region_id") Integer regionId, @Query("district") String district, @Query("area_id") Integer areaId,
                @Query("city") Integer city, @Query("facets") String facets, @Query("size") Integer size,
                @Query("page") Integer page, Callback<List<ShopItem>> cb);

  /** 门店筛选项 */
  @GET("/facets/shop")
  void getShopFacets(Callback<List<BeauticianInfo>> cb);

  /** 综合搜索：服务、技师、门店各取前几条与总数 */
  @GET("/search")
  void searchAll(@Query("keyword") String keyword, @Query("city") Integer city, @Query("latitude") Double latitude,
                 @Query("longitude") Double longitude, Callback<SearchAllResult> cb);

  /** 搜索服务，分页；city 为空时不限城市 */
  @GET("/search/item")
  void searchServices(@Query("text") String text, @Query("city") Integer city, @Query("latitude") Double latitude,
                      @Query("longitude") Double longitude, @Query("size") Integer size, @Query("page") Integer page,
                      Callback<List<DiscoverEntry>> cb);

  /** 搜索门店，分页；city 为空时不限城市 */
  @GET("/search/shop")
  void searchShops(@Query("text") String text, @Query("city") Integer city, @Query("latitude") Double latitude,
                   @Query("longitude") Double longitude, @Query("size") Integer size, @Query("page") Integer page,
                   Callback<List<ShopItem>> cb);

  /** 搜索技师：关键字、排序、区域、商圈与筛选项，分页（路由在 Shops） */
  @GET("/search/beautician")
  void searchBeauticians(@Query("text") String text, @Query("longitude") Double longitude, @Query("latitude") Double latitude,
                         @Query("sort") String sort, @Query("region_id") Integer regionId, @Query("area_id") String areaId,
                         @Query("sub_area_id") Integer subAreaId, @Query("city") Integer city, @Query("facets") String facets,
                         @Query("size") Integer size, @Query("page") Integer page, Callback<List<BeauticianSummary>> cb);

  /** 技师筛选项（路由在 Shops） */
  @GET("/facets/beautician")
  void getBeauticianFacets(Callback<List<BeauticianInfo>> cb);

  /** 城市某几日的天气（dates: yyyy-MM-dd,yyyy-MM-dd） */
  @GET("/weather")
  void getWeathers(@Query("city") String city, @Query("dates") String dates, Callback<List<DayForecastResp>> cb);

  /** 美容师详情（顾客所见；路由在 Shops） */
  @GET("/v2/beauticians/{id}")
  void getBeauticianDetails(@Path("id") Integer id, Callback<BeauticianDetail> cb);

  /** 美容师某日的可约时段（路由在 Shops） */
  @GET("/v2/beauticians/{id}/schedule")
  void getSchedule(@Path("id") Integer id, @Query("date") String date, Callback<List<TimeSlotEntity>> cb);

  /** 美容师的服务，分页 */
  @GET("/v2/beauticians/{id}/items")
  void getBeauticianItems(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                          @Query("items_only") Boolean itemsOnly, Callback<List<DiscoverEntry>> cb);
}
