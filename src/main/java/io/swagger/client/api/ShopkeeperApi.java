/*
 * Declares the HTTP calls for one shopkeeper, each addressed by the id put into the
 * /shopkeepers/{id} path. Every endpoint appears twice. The form that returns a value blocks and
 * yields the decoded body. The form that takes a Callback returns at once and hands the body or
 * the error to that callback. Shop and Profile bodies are serialized into the request, and the
 * shop list is paged through the size and page query values.
 */
package io.swagger.client.api;

import io.swagger.client.model.Profile;
import io.swagger.client.model.Response;
import io.swagger.client.model.Shop;
import io.swagger.client.model.ShopItem;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface ShopkeeperApi {

    @POST("/shopkeepers/{id}/shops")
    Response addShop(@Path("id") Integer id,
                             @Body Shop body);


    @POST("/shopkeepers/{id}/shops")
    void addShop(@Path("id") Integer id,
                             @Body Shop body, Callback<Response> callback);


    @GET("/shopkeepers/{id}/profile")
    Profile getShopkeeperProfile(@Path("id") Integer id);


    @GET("/shopkeepers/{id}/profile")
    void getShopkeeperProfile(@Path("id") Integer id,
                             Callback<Profile> callback);


    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so passing null for
     * size or page sends no paging value for it.
     */
    @GET("/shopkeepers/{id}/shops")
    List<ShopItem> getShops(@Path("id") Integer id,
                                @Query("size") Integer size, @Query("page") Integer page);


    @GET("/shopkeepers/{id}/shops")
    void getShops(@Path("id") Integer id,
                                @Query("size") Integer size, @Query("page") Integer page,
                                Callback<List<ShopItem>> callback);


    @PUT("/shopkeepers/{id}/profile")
    Response modifyShopkeeperProfile(@Path("id") Integer id,
                                             @Body Profile body);


    @PUT("/shopkeepers/{id}/profile")
    void modifyShopkeeperProfile(@Path("id") Integer id,
                                             @Body Profile body, Callback<Response> callback);


    /**
     * The image travels as a multipart part named head, with its content type taken from the
     * TypedFile.
     */
    @Multipart
    @POST("/shopkeepers/{id}/profile/head")
    Response uploadShopkeeperHeadImg(@Path("id") Integer id,
                                             @Part("head") TypedFile head);


    @Multipart
    @POST("/shopkeepers/{id}/profile/head")
    void uploadShopkeeperHeadImg(@Path("id") Integer id,
                                             @Part("head") TypedFile head, Callback<Response> callback);

}
