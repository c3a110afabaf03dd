package io.swagger.client.api;

import io.swagger.client.model.Feedback;
import io.swagger.client.model.Response;
import io.swagger.client.model.Tag;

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
  
}
