package io.swagger.client.api;

import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.Category;
import io.swagger.client.model.ServiceDetails;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.CourseItem;
import io.swagger.client.model.PackageInfo2;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Each endpoint is declared twice on the same path. The form returning a value blocks the calling
 * thread and throws a RetrofitError on network or HTTP failure. The form ending in a Callback
 * returns at once and reports the result or error to that callback, so a change to a path, method
 * or parameter must be made in both. Path values such as id, root and parent must not be null,
 * whereas a null query value is left out of the URL rather than sent empty, so a parameter marked
 * required can still reach the server missing. The list methods take longitude before latitude and
 * size before page; each pair shares a type, so swapping them compiles but sends the wrong values.
 * getItemListByParent and getItemListBySeries take the same filters but put district and city in
 * opposite order; their types differ, so a swap there fails to compile.
 */
public interface ItemApi {
  /**
   * 服务项目／服务类别对应的技师数量
   * 对应的服务项目的技师数量。如果有子类，需要传入子类id；如果要根据分类搜索，需要传入分类id。如果是搜索所有服务项目，请参考shop列表。
   * 
   * @param id 服务项目、服务类别id (required)
   * @param srid 服务小类id (required)
   * @return List<BeauticianItem>
   */
  
  @GET("/items/{id}/beauticians")
  List<BeauticianItem> getBeauticiansByItem(
          @Path("id") Integer id, @Query("srid") Integer srid
  );

  /**
   * 服务项目／服务类别对应的技师数量 (asynchronously)
   * 对应的服务项目的技师数量。如果有子类，需要传入子类id；如果要根据分类搜索，需要传入分类id。如果是搜索所有服务项目，请参考shop列表。
   * 
   * @param id 服务项目、服务类别id (required)
   * @param srid 服务小类id (required)
   * @param cb callback method
   */
  @GET("/items/{id}/beauticians")
  void getBeauticiansByItem(
          @Path("id") Integer id, @Query("srid") Integer srid, Callback<List<BeauticianItem>> cb
  );


  /**
   * 分类
   * 获取子类目录
   * @param root 当前页面id (required)
   * @param city 城市id (required)
   * @return List<Category>
   */
  
  @GET("/items/{root}/category")
  List<Category> getItemCategory(
          @Path("root") Integer root, @Query("city") Integer city
  );

  /**
   * 分类 (asynchronously)
   * 获取子类目录
   * @param root 当前页面id (required)
   * @param city 城市id (required)
   * @param cb callback method
   */
  @GET("/items/{root}/category")
  void getItemCategory(
          @Path("root") Integer root, @Query("city") Integer city, Callback<List<Category>> cb
  );


  /**
   * 服务项目介绍
   * 查看服务项目详情
   * @param id 服务项目id (required)
   * @return ServiceDetails
   */
  
  @GET("/items/{id}/details")
  ServiceDetails getItemDetails(
          @Path("id") Integer id
  );

  /**
   * 服务项目介绍 (asynchronously)
   * 查看服务项目详情
   * @param id 服务项目id (required)
   * @param cb callback method
   */
  @GET("/items/{id}/details")
  void getItemDetails(
          @Path("id") Integer id, Callback<ServiceDetails> cb
  );


  /**
   * 分类
   * 获取分类下的子项目列表
   * @param parent 当前页面id (required)
   * @param longitude 经度 (required)
   * @param latitude 纬度 (required)
   * @param order 排序列 (required)
   * @param distance 范围（米） (required)
   * @param district 区域id (required)
   * @param city 城市id (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<ServiceItem>
   */
  
  @GET("/items/{parent}/list")
  List<ServiceItem> getItemListByParent(
          @Path("parent") Integer parent, @Query("longitude") Double longitude, @Query("latitude") Double latitude, @Query("order") String order, @Query("distance") Integer distance, @Query("district") String district, @Query("city") Integer city, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 分类 (asynchronously)
   * 获取分类下的子项目列表
   * @param parent 当前页面id (required)
   * @param longitude 经度 (required)
   * @param latitude 纬度 (required)
   * @param order 排序列 (required)
   * @param distance 范围（米） (required)
   * @param district 区域id (required)
   * @param city 城市id (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/items/{parent}/list")
  void getItemListByParent(
          @Path("parent") Integer parent, @Query("longitude") Double longitude, @Query("latitude") Double latitude, @Query("order") String order, @Query("distance") Integer distance, @Query("district") String district, @Query("city") Integer city, @Query("size") Integer size, @Query("page") Integer page, Callback<List<ServiceItem>> cb
  );


  /**
   * 套系
   * 获取套系下的子项目列表
   * @param id 当前页面id (required)
   * @param longitude 经度 (required)
   * @param latitude 纬度 (required)
   * @param order 排序列 (required)
   * @param distance 范围（米） (required)
   * @param city 城市id (required)
   * @param district 区域id (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<ServiceItem>
   */
  
  @GET("/items/series/{id}/list")
  List<ServiceItem> getItemListBySeries(
          @Path("id") Integer id, @Query("longitude") Double longitude, @Query("latitude") Double latitude, @Query("order") String order, @Query("distance") Integer distance, @Query("city") Integer city, @Query("district") String district, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 套系 (asynchronously)
   * 获取套系下的子项目列表
   * @param id 当前页面id (required)
   * @param longitude 经度 (required)
   * @param latitude 纬度 (required)
   * @param order 排序列 (required)
   * @param distance 范围（米） (required)
   * @param city 城市id (required)
   * @param district 区域id (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/items/series/{id}/list")
  void getItemListBySeries(
          @Path("id") Integer id, @Query("longitude") Double longitude, @Query("latitude") Double latitude, @Query("order") String order, @Query("distance") Integer distance, @Query("city") Integer city, @Query("district") String district, @Query("size") Integer size, @Query("page") Integer page, Callback<List<ServiceItem>> cb
  );


  /**
   * 服务项目列表
   * 获取服务项目列表，约推荐
   * @param city 城市id (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<ServiceItem>
   */
  
  @GET("/items/recommended")
  List<ServiceItem> getRecommendedItems(
          @Query("city") Integer city, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 服务项目列表 (asynchronously)
   * 获取服务项目列表，约推荐
   * @param city 城市id (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/items/recommended")
  void getRecommendedItems(
          @Query("city") Integer city, @Query("size") Integer size, @Query("page") Integer page, Callback<List<ServiceItem>> cb
  );

  /** 含此服务的套餐 */
  @GET("/v2/items/{id}/packages")
  void getItemPackageByItem(@Path("id") Integer id, Callback<List<PackageInfo2>> cb);

  /** 套餐详情 */
  @GET("/v2/packages/{id}")
  void getItemPackageById(@Path("id") Integer id, Callback<PackageInfo2> cb);

  /** 疗程卡详情 */
  @GET("/v2/courses/{id}")
  void getItemCourseById(@Path("id") Integer id, Callback<CourseItem> cb);
}
