/*
 * Wraps a Profile object together with work start and end times kept as raw strings.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 技师资料
 */
public class BeauticianProfile {

    @SerializedName("profile")
    private Profile profile = null;

    /**
     * Both times are strings with no parsing or ordering check, so an end time earlier than the
     * start is stored as given.
     */
    @SerializedName("work_start_time")
    private String workStartTime = null;

    @SerializedName("work_end_time")
    private String workEndTime = null;

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }
}
