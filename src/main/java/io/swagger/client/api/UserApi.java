/*
 * Posts a User body to the password reset, password update and phone change endpoints; the first
 * two come in both blocking and Callback forms, while phone change exists only in the Callback
 * form.
 */
package io.swagger.client.api;

import io.swagger.client.model.Response;
import io.swagger.client.model.User;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface UserApi {

    @POST("/user/reset-password")
    Response resetPwd(@Body User body);


    @POST("/user/reset-password")
    void resetPwd(@Body User body, Callback<Response> callback);


    @POST("/user/update-password")
    Response updatePwd(@Body User body);


    @POST("/user/update-password")
    void updatePwd(@Body User body, Callback<Response> callback);

    @POST("/user/change-phone")
    void changePhone(@Body User body, Callback<Response> callback);
}
