/*
 * Holds one binding between a device, a third-party open id and the platform that issued it;
 * BaseHelper.sendBindInfo and sendUnBindInfo read its three getters to build the JSON body they
 * post.
 */
package com.ixraro.cyisdk.account.entity;

public class BindEntity {
    private String deviceId; //设备号
    private String openOid; //三方 openId
    private String platform; //联运方

    public BindEntity(){}

    /**
     * Values are stored as given without checks; a null field leaves that key out of the JSON that
     * org.json builds from it.
     */
    public BindEntity(String deviceId, String openOid, String platform) {
        this.deviceId = deviceId;
        this.openOid = openOid;
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOpenOid() {
        return openOid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOpenOid(String openOid) {
        this.openOid = openOid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "BindEntity{" +
                "deviceId='" + deviceId + '\'' +
                ", openOid='" + openOid + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
