package io.swagger.client.api;

import io.swagger.client.model.Activity;
import io.swagger.client.model.Location;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * whereami takes longitude first and latitude second; both are Double, so a swapped call compiles
 * and asks about the wrong point. A null coordinate is dropped from the query string rather than
 * sent as zero.
 */
public interface LocationApi {
  /**
   * 全部活动
   * 列出全部活动
   * @param city 城市id (required)
   * @return List<Activity>
   */
  
  @GET("/activities")
  List<Activity> getActivities(
          @Query("city") Integer city
  );

  /**
   * 全部活动 (asynchronously)
   * 列出全部活动
   * @param city 城市id (required)
   * @param cb callback method
   */
  @GET("/activities")
  void getActivities(
          @Query("city") Integer city, Callback<List<Activity>> cb
  );


  /**
   * 位置接口
   * 对经纬度精度做normalization，自动处理function key
   * @param longitude 经度 (required)
   * @param latitude 纬度 (required)
   * @return Location
   */
  
  @GET("/location")
  Location whereami(
          @Query("longitude") Double longitude, @Query("latitude") Double latitude
  );

  /**
   * 位置接口 (asynchronously)
   * 对经纬度精度做normalization，自动处理function key
   * @param longitude 经度 (required)
   * @param latitude 纬度 (required)
   * @param cb callback method
   */
  @GET("/location")
  void whereami(
          @Query("longitude") Double longitude, @Query("latitude") Double latitude, Callback<Location> cb
  );


}
