package io.swagger.client.api;

import java.util.List;

import io.swagger.client.model.City;
import retrofit.Callback;
import retrofit.http.GET;

public interface CityApi {

  /**
   * 开通城市
   * 平台已开通服务的城市
   * @param cb callback method
   */
  @GET("/cities")
  void getOnlineCities(Callback<List<City>> cb);
}
