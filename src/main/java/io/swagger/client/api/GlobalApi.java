package io.swagger.client.api;

import io.swagger.client.model.Feedback;
import io.swagger.client.model.Response;
import io.swagger.client.model.Tag;
import io.swagger.client.model.VersionInfo;

import java.util.List;

import retrofit.Callback;

/**
 * getCommentTags takes no parameters, so its async form has the Callback as its only argument.
 * postFeedback needs a non-null Feedback body.
 */
public interface GlobalApi {
  
  
    /**
   * 获取评价标签列表
   * 获取所有评价标签
   * @return List<Tag>
   */
  @retrofit.http.GET("/tags")
  public List<Tag> getCommentTags();

  /**
   * 获取评价标签列表
   * 获取所有评价标签
   * @param cb callback method
   */
  @retrofit.http.GET("/tags")
  public void getCommentTags(
          Callback<List<Tag>> cb
  );
  
  
    /**
   * 发送反馈意见
   * 发送意见反馈
   * @param body Feedback object (optional)
   * @return Response
   */
  @retrofit.http.POST("/feedback")
  public Response postFeedback(
          @retrofit.http.Body Feedback body
  );

  /**
   * 发送反馈意见
   * 发送意见反馈
   * @param body Feedback object (optional)
   * @param cb callback method
   */
  @retrofit.http.POST("/feedback")
  public void postFeedback(
          @retrofit.http.Body Feedback body, 
          Callback<Response> cb
  );
  

  /**
   * 检查新版本
   * 比安装版本新的发布；没有时 versionCode 为 -1
   * @param appType app type (required)
   * @param versionCode installed version code (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/release")
  public void checkRelease(
          @retrofit.http.Query("app_type") String appType,
          @retrofit.http.Query("version_code") Integer versionCode,
          Callback<VersionInfo> cb
  );

  /**
   * 临时聊天账号
   * 未登录时按设备取一个聊天账号；同一设备得到同一个
   * @param imei the device's id (required)
   * @param appType app type (required)
   * @param cb callback method; result is the chat id
   */
  @retrofit.http.GET("/im/temp-user")
  public void getChatId(
          @retrofit.http.Query("imei") String imei,
          @retrofit.http.Query("app_type") String appType,
          Callback<Response> cb
  );
}
