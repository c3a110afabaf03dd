package io.swagger.client.api;

import io.swagger.client.model.Response;

import java.io.File;

import retrofit.Callback;
import retrofit.mime.TypedFile;

/**
 * Images are addressed by image id under /image/{id}, or by user uid under /image/u/{uid}. type is
 * a query value passed unchanged, so getImage(3, "t") requests /image/3?type=t. uploadImg sends
 * one multipart part named "file", typed by the TypedFile's MIME type.
 */
public interface ImageApi {
  
  
  /**
   * 获取图片
   * 获取图片
   * @param id image unique id (required)
   * @param type photo type (required)
   * @return File
   */
  @retrofit.http.GET("/image/{id}")
  public File getImage(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("type") String type
  );

  /**
   * 获取图片
   * 获取图片
   * @param id image unique id (required)
   * @param type photo type (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/image/{id}")
  public void getImage(
          @retrofit.http.Path("id") Integer id, 
          @retrofit.http.Query("type") String type, 
          Callback<File> cb
  );
  
  
  /**
   * 获取指定UID的图片
   * 按用户ID获取图片
   * @param uid user unique id (required)
   * @param type photo type (required)
   * @return File
   */
  @retrofit.http.GET("/image/u/{uid}")
  public File getImageByUid(
          @retrofit.http.Path("uid") Integer uid, 
          @retrofit.http.Query("type") String type
  );

  /**
   * 获取指定UID的图片
   * 按用户ID获取图片
   * @param uid user unique id (required)
   * @param type photo type (required)
   * @param cb callback method
   */
  @retrofit.http.GET("/image/u/{uid}")
  public void getImageByUid(
          @retrofit.http.Path("uid") Integer uid, 
          @retrofit.http.Query("type") String type, 
          Callback<File> cb
  );
  
  
  /**
   * 上传图片
   * 上传图片
   * @param file File object (required)
   * @return Response
   */
  @retrofit.http.Multipart
  @retrofit.http.POST("/image/upload")
  public Response uploadImg(
          @retrofit.http.Part("file") TypedFile file
  );

  /**
   * 上传图片
   * 上传图片
   * @param file File object (required)
   * @param cb callback method
   */
  @retrofit.http.Multipart
  @retrofit.http.POST("/image/upload")
  public void uploadImg(
          @retrofit.http.Part("file") TypedFile file, 
          Callback<Response> cb
  );
  
}
