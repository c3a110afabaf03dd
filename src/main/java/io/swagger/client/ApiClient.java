package io.swagger.client;

import io.swagger.client.model.Token;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Builds the REST services (the interfaces in io.swagger.client.api) against one server; with a
 * token, every request carries it in the Authorization header.
 */
public class ApiClient {
    private final RestAdapter restAdapter;

    public ApiClient(String baseUrl, final Token token) {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(baseUrl);
        if (token != null) {
            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("Authorization", "Bearer " + token.getToken());
                }
            });
        }
        restAdapter = builder.build();
    }

    public <S> S createService(Class<S> serviceClass) {
        return restAdapter.create(serviceClass);
    }
}
