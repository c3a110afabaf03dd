/*
 * Declares the customer's own-data calls as a Retrofit 1 interface, each one async through its
 * Callback, with the customer id in the route. Writes send a JSON body built by Gson, which by
 * default leaves null fields out; that is how updateUserProfile sends only the fields that were
 * set. Calls on a single contact take two path values: the customer id and the contact id.
 */
package io.swagger.client.api;

import java.util.List;

import io.swagger.client.model.ContactInfo;
import io.swagger.client.model.RedeemCodeRequest;
import io.swagger.client.model.RedeemResult;
import io.swagger.client.model.Response;
import io.swagger.client.model.ScoreRecord;
import io.swagger.client.model.ShopRechargeRequest;
import io.swagger.client.model.RechargeRequest;
import io.swagger.client.model.UserProfile;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The customer's own data on the "mine" screens: profile, contacts, score history and redeem codes.
 */
public interface MineApi {

  /** 个人信息 */
  @GET("/customers/{id}/profile")
  void getUserProfile(@Path("id") Integer id, Callback<UserProfile> cb);

  /** 修改个人信息：只发送设置了的字段 */
  @PUT("/customers/{id}/profile")
  void updateUserProfile(@Path("id") Integer id, @Body UserProfile body, Callback<Response> cb);

  /** 联系人，默认联系人在前 */
  @GET("/customers/{id}/contacts")
  void getContacts(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                   Callback<List<ContactInfo>> cb);

  /**
   * Adds a contact from the ContactInfo body. The route carries only the customer id, unlike
   * modifyContact and deleteContact, which also name the contact.
   */
  @POST("/customers/{id}/contacts")
  void addContact(@Path("id") Integer id, @Body ContactInfo body, Callback<Response> cb);

  /**
   * Replaces a contact's data with the ContactInfo body; contactId picks the contact within the
   * customer given by id.
   */
  @PUT("/customers/{id}/contacts/{contactId}")
  void modifyContact(@Path("id") Integer id, @Path("contactId") Integer contactId, @Body ContactInfo body,
                     Callback<Response> cb);

  /**
   * Removes one contact; nothing is sent besides the two ids in the route.
   */
  @DELETE("/customers/{id}/contacts/{contactId}")
  void deleteContact(@Path("id") Integer id, @Path("contactId") Integer contactId, Callback<Response> cb);

  /**
   * Posts the choice of default contact in the request body, not in the route, under the
   * customer's contacts.
   */
  @POST("/customers/{id}/contacts/default")
  void setDefaultContact(@Path("id") Integer id, @Body ShopRechargeRequest body, Callback<Response> cb);

  /** 积分明细，新的在前 */
  @GET("/customers/{id}/scores")
  void getScoreRecords(@Path("id") Integer id, @Query("size") Integer size, @Query("page") Integer page,
                       Callback<List<ScoreRecord>> cb);

  /** 兑换码：换得的红包和卡 */
  @POST("/customers/{id}/redeem")
  void redeemCode(@Path("id") Integer id, @Body RedeemCodeRequest body, Callback<List<RedeemResult>> cb);

  /** A VIP card recharge order; result is the new order's id. */
  @POST("/customers/{id}/vip-card/recharge")
  void rechargeVipCard(@Path("id") Integer id, @Body RechargeRequest body, Callback<Response> cb);
}
