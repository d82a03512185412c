// Stand-in for the customer-service plugin's CSUserInfo: the player as the customer service sees
// them.
package com.cyou.cyisdk.customerservice;

import org.json.JSONObject;

public class CSUserInfo {

    final String userId;
    final String userName;
    final String userTags;
    final JSONObject extend;

    public CSUserInfo(String userId, String userName, String userTags, JSONObject extend) {
        this.userId = userId;
        this.userName = userName;
        this.userTags = userTags;
        this.extend = extend;
    }

    @Override
    public String toString() {
        return "userId=" + userId + ", userName=" + userName + ", userTags=" + userTags + ", extend=" + extend;
    }
}
