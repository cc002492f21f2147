/*
 * Holds a user id and a register time as strings, which Gson maps from JSON keys of the same
 * names. toString prints both values.
 */
package com.box.wifihomelib.entity;

import com.google.gson.annotations.SerializedName;

public class RegisterEntity {

    @SerializedName("userId")
    public String userId;
    /**
     * The time is kept as the raw string and never parsed here.
     */
    @SerializedName("registerTime")
    public String registerTime;


    public String getRegisterTime() {
        return registerTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "RegisterEntity{" +
                "userId='" + userId + '\'' +
                ", registerTime='" + registerTime + '\'' +
                '}';
    }
}
