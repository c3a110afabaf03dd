package io.swagger.client.api;

import java.util.List;

import io.swagger.client.model.BeauticianComment;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.ServiceDetail;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ServiceTopic;
import io.swagger.client.model.ShopInfo;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * What the customer reads on the screens that stand on their own: season topics, an item's
 * details, steps, products and comments, a beautician's comments, a shop's details, comments and
 * services.
 */
public interface LeafApi {

  /** 当季热门专题 */
  @GET("/topics")
  void getServiceTopics(@Query("city") Integer city, @Query("size") Integer size, @Query("page") Integer page,
                        Callback<List<ServiceTopic>> cb);

  /** 服务详情（顾客） */
  @GET("/items/{id}/details")
  void getItemDetails(@Path("id") Integer id, Callback<ServiceDetail> cb);

  /** 服务步骤 */
  @GET("/items/{id}/steps")
  void getItemSteps(@Path("id") Integer id, Callback<List<String>> cb);

  /** 服务所用产品 */
  @GET("/items/{id}/products")
  void getItemProducts(@Path("id") Integer id, Callback<List<String>> cb);

  /** 服务评价，新的在前 */
  @GET("/items/{id}/comments")
  void getItemComments(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                       Callback<CommentList> cb);

  /** 美容师评价，新的在前 */
  @GET("/beauticians/{id}/comments")
  void getBeauticianComments(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                             Callback<List<BeauticianComment>> cb);

  /** 门店详情（顾客） */
  @GET("/shops/{id}")
  void getShopDetails(@Path("id") Integer id, Callback<ShopInfo> cb);

  /** 门店评价，新的在前 */
  @GET("/shops/{id}/comments")
  void getShopComments(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                       Callback<CommentList> cb);

  /** 门店全部服务，近的在前 */
  @GET("/shops/{id}/items")
  void getShopItems(@Path("id") Integer id, @Query("longitude") Double longitude, @Query("latitude") Double latitude,
                    @Query("size") Integer size, @Query("page") Integer page, Callback<List<ServiceItem>> cb);
}
