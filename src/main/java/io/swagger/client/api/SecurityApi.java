package io.swagger.client.api;

import io.swagger.client.model.Response;
import io.swagger.client.model.Token;
import io.swagger.client.model.User;
import io.swagger.client.model.QqRegisterRequest;
import io.swagger.client.model.QqVerifyRequest;
import io.swagger.client.model.WeiboRegisterRequest;
import io.swagger.client.model.WeiboVerifyRequest;
import io.swagger.client.model.WeixinRegisterRequest;
import io.swagger.client.model.WeixinVerifyRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * getCaptchaByPhone sends the phone number as a GET query parameter, so it appears in the request
 * URL. The two login methods and registerUser all post a User body and differ only in path; which
 * User fields each one reads is decided by the server. Response here is the model class, not
 * Retrofit's.
 */
public interface SecurityApi {
  /**
   * 获取验证码
   * 发送验证码
   * @param phone 手机号 (required)
   * @return Response
   */
  
  @GET("/security/phone")
  Response getCaptchaByPhone(
          @Query("phone") String phone
  );

  /**
   * 获取验证码 (asynchronously)
   * 发送验证码
   * @param phone 手机号 (required)
   * @param cb callback method
   */
  @GET("/security/phone")
  void getCaptchaByPhone(
          @Query("phone") String phone, Callback<Response> cb
  );


  /**
   * 验证码登录并获取token
   * 根据验证码获取token
   * @param user 技师，用户 (required)
   * @return Token
   */
  
  @POST("/security/verify/captcha")
  Token getTokenByCaptcha(
          @Body User user
  );

  /**
   * 验证码登录并获取token (asynchronously)
   * 根据验证码获取token
   * @param user 技师，用户 (required)
   * @param cb callback method
   */
  @POST("/security/verify/captcha")
  void getTokenByCaptcha(
          @Body User user, Callback<Token> cb
  );


  /**
   * 用户名登陆，返回token
   * 根据用户名密码获取token
   * @param user  (required)
   * @return Token
   */
  
  @POST("/security/verify/user")
  Token getTokenByUser(
          @Body User user
  );

  /**
   * 用户名登陆，返回token (asynchronously)
   * 根据用户名密码获取token
   * @param user  (required)
   * @param cb callback method
   */
  @POST("/security/verify/user")
  void getTokenByUser(
          @Body User user, Callback<Token> cb
  );


  /**
   * 验证码注册
   * @param user 用户 (required)
   * @return Response
   */
  
  @POST("/security/reg-user")
  Response registerUser(
          @Body User user
  );

  /**
   * 验证码注册 (asynchronously)
   * @param user 用户 (required)
   * @param cb callback method
   */
  @POST("/security/reg-user")
  void registerUser(
          @Body User user, Callback<Response> cb
  );

  // Sign-in with a WeChat, QQ or Weibo account, and binding such an account to a phone

  @POST("/security/verify/weixin")
  void verifyUserByWeixin(
          @Body WeixinVerifyRequest request, Callback<Token> cb
  );

  @POST("/security/verify/qq")
  void verifyUserByQQ(
          @Body QqVerifyRequest request, Callback<Token> cb
  );

  @POST("/security/verify/weibo")
  void verifyUserByWeibo(
          @Body WeiboVerifyRequest request, Callback<Token> cb
  );

  @POST("/security/reg-user/weixin")
  void registerUserByWeixin(
          @Body WeixinRegisterRequest request, Callback<Response> cb
  );

  @POST("/security/reg-user/qq")
  void registerUserByQQ(
          @Body QqRegisterRequest request, Callback<Response> cb
  );

  @POST("/security/reg-user/weibo")
  void registerUserByWeibo(
          @Body WeiboRegisterRequest request, Callback<Response> cb
  );
}
