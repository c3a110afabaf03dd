/*
 * Describes an available version: an Integer code, a version string, a size, release content, a
 * force-update flag and a download URL, each bound to its JSON key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 新版本信息
 */
public class VersionInfo {

    /**
     * An Integer, so two versions can be ordered by comparing this directly. The version field is
     * text and would compare character by character.
     */
    @SerializedName("version_code")
    private Integer versionCode = null;

    @SerializedName("version")
    private String version = null;

    /**
     * A String, so any unit or formatting in it is kept as given.
     */
    @SerializedName("size")
    private String size = null;

    @SerializedName("content")
    private String content = null;

    /**
     * A String rather than a Boolean, so callers must compare its text to decide. Null means the
     * key was missing.
     */
    @SerializedName("force_update")
    private String forceUpdate = null;

    @SerializedName("download_url")
    private String downloadUrl = null;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
