/*
 * Declares the shop page's calls as a Retrofit 1 interface. Each call is async through its
 * Callback, null query values are left out, and the lists are paged by size and page.
 */
package io.swagger.client.api;

import java.util.List;

import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ShopDetail;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/** A shop's page for the customer: its details, services and beauticians. */
public interface ShopDetailApi {

  /**
   * Same route as LeafApi.getShopDetails, but here the JSON is read into ShopDetail rather than
   * ShopInfo, so each screen gets its own model of one shop.
   */
  @GET("/shops/{id}")
  void getShopDetail(@Path("id") Integer id, Callback<ShopDetail> cb);

  /** 门店的服务项目，由近及远 */
  @GET("/shops/{id}/items")
  void getShopItems(@Path("id") Integer id, @Query("longitude") Double longitude, @Query("latitude") Double latitude,
                    @Query("filter") Boolean filter, @Query("items_only") Boolean itemsOnly,
                    @Query("size") Integer size, @Query("page") Integer page, Callback<List<DiscoverEntry>> cb);

  /** 门店的美容师，由近及远 */
  @GET("/shops/{id}/beauticians")
  void getShopBeauticians(@Path("id") Integer id, @Query("filter_name") String filterName,
                          @Query("filter_value") String filterValue, @Query("longitude") Double longitude,
                          @Query("latitude") Double latitude, @Query("size") Integer size, @Query("page") Integer page,
                          Callback<List<BeauticianSummary>> cb);
}
