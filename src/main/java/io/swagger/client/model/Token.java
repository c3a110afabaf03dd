/*
 * Pairs an Integer id with a token string, both bound to JSON keys.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录凭证
 */
public class Token {

    @SerializedName("id")
    private Integer id = null;

    /**
     * Kept as an opaque string; this class neither parses nor checks it.
     */
    @SerializedName("token")
    private String token = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
