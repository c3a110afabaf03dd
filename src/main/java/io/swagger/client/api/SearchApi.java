package io.swagger.client.api;

import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ShopItem;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * All three searches take latitude before longitude, the reverse of ItemApi, LocationApi and
 * ShopApi. Both are Double, so copying an argument list from those interfaces compiles but swaps
 * the coordinates. Size and page are both Integer and likewise swap silently. A null text,
 * coordinate or paging value is omitted from the query string instead of being sent empty. The
 * blocking forms throw on failure; the Callback forms return immediately and report the result or
 * error to the callback.
 */
public interface SearchApi {
  /**
   * 技师查询
   * 根据查询条件搜索技师
   * @param text 查询文本 (required)
   * @param latitude 纬度 (required)
   * @param longitude 经度 (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<BeauticianItem>
   */
  
  @GET("/search/beautician")
  List<BeauticianItem> searchBeauticianGet(
          @Query("text") String text, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 技师查询 (asynchronously)
   * 根据查询条件搜索技师
   * @param text 查询文本 (required)
   * @param latitude 纬度 (required)
   * @param longitude 经度 (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/search/beautician")
  void searchBeauticianGet(
          @Query("text") String text, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("size") Integer size, @Query("page") Integer page, Callback<List<BeauticianItem>> cb
  );


  /**
   * 项目查询
   * 根据条件搜索项目
   * @param text 查询文本 (required)
   * @param latitude 纬度 (required)
   * @param longitude 经度 (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<ServiceItem>
   */
  
  @GET("/search/item")
  List<ServiceItem> searchItemGet(
          @Query("text") String text, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 项目查询 (asynchronously)
   * 根据条件搜索项目
   * @param text 查询文本 (required)
   * @param latitude 纬度 (required)
   * @param longitude 经度 (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/search/item")
  void searchItemGet(
          @Query("text") String text, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("size") Integer size, @Query("page") Integer page, Callback<List<ServiceItem>> cb
  );


  /**
   * 门店查询
   * 根据条件搜索门店
   * @param text 查询文本 (required)
   * @param latitude 纬度 (required)
   * @param longitude 经度 (required)
   * @param size  (required)
   * @param page  (required)
   * @return List<ShopItem>
   */
  
  @GET("/search/shop")
  List<ShopItem> searchShopGet(
          @Query("text") String text, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("size") Integer size, @Query("page") Integer page
  );

  /**
   * 门店查询 (asynchronously)
   * 根据条件搜索门店
   * @param text 查询文本 (required)
   * @param latitude 纬度 (required)
   * @param longitude 经度 (required)
   * @param size  (required)
   * @param page  (required)
   * @param cb callback method
   */
  @GET("/search/shop")
  void searchShopGet(
          @Query("text") String text, @Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("size") Integer size, @Query("page") Integer page, Callback<List<ShopItem>> cb
  );


}
