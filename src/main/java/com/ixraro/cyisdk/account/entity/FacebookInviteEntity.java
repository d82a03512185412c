/*
 * Carries the result of a Facebook invite, a request id plus the ids of the invited friends, and
 * implements Serializable on top of BaseEntity.
 */
package com.ixraro.cyisdk.account.entity;

import com.ixraro.cyisdk.core.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FacebookInviteEntity extends BaseEntity implements Serializable {
    private String requestId;
    /**
     * Package-private, unlike requestId, so classes in this package can read it directly; the
     * constructor and setter keep the caller's list reference rather than a copy.
     */
    List<String> friendsIdList;

    public FacebookInviteEntity() {

    }

    public FacebookInviteEntity(String requestId, List<String> friendsIdList) {
        this.requestId = requestId;
        this.friendsIdList = friendsIdList;
    }

    public List<String> getFriendsIdList() {
        return friendsIdList;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setFriendsIdList(List<String> friendsIdList) {
        this.friendsIdList = friendsIdList;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // The output is labelled InviteEntity, and the list prints through its own toString.
        return "InviteEntity{" +
                "requestId='" + requestId + '\'' +
                ", friendsIdList=" + friendsIdList +
                '}';
    }
}
