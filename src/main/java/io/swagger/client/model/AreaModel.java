/*
 * Models one node of an area tree: children holds nested AreaModel nodes of the same shape, so
 * Gson reads and writes a tree of any depth.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 区域：区及其商圈
 */
public class AreaModel {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Null when the key is absent; a node placed among its own descendants makes serialization
     * recurse without end.
     */
    @SerializedName("children")
    private List<AreaModel> children = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaModel> getChildren() {
        return children;
    }

    public void setChildren(List<AreaModel> children) {
        this.children = children;
    }
}
