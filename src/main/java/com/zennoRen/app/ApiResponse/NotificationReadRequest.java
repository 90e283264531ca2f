/*
 * Request body for APIInterface.notifyreadstatus at /notification/markread; Gson sends its only
 * field under the key notificationid.
 */
package com.zennoRen.app.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class NotificationReadRequest {

    @SerializedName("notificationid")
    private String notificationid;

    public String getNotificationid() {
        return notificationid;
    }

    public void setNotificationid(String notificationid) {
        this.notificationid = notificationid;
    }
}
