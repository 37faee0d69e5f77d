// Stands in for the tracker SDK's UserInfo (com.g.is): the user fields sent with each event.
package com.g.is;

import org.json.JSONObject;

public class UserInfo {
    public String userId = "";
    public String gender = "";
    public String createTime = "";

    public static UserInfo fromJson(String json) {
        UserInfo info = new UserInfo();
        try {
            JSONObject o = new JSONObject(json);
            info.userId = o.optString("user_id");
            info.gender = o.optString("gender");
            info.createTime = o.optString("create_time");
        } catch (Exception ignored) {
        }
        return info;
    }

    @Override
    public String toString() {
        return "user_id=" + userId + " gender=" + gender + " create_time=" + createTime;
    }
}
