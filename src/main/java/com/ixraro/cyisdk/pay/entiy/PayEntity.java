/*
 * Holds one purchase request as plain strings: player, role and server, pass-through data and the
 * goods being bought, with no checks on format or presence. Callers fill it through the full
 * constructor or the setters, then hand it to BaseHelper.getPayOrder, which reads the getters to
 * build the order request. There, uId goes out as both account_id and user_id, while roleName,
 * goodsName, goodsDesc and goodsType are not sent. Every value, including price and quantity,
 * stays a String, so any number conversion is left to whoever reads it.
 */
package com.ixraro.cyisdk.pay.entiy;

import com.ixraro.cyisdk.core.entity.BaseEntity;

import java.io.Serializable;

/**
 * 支付信息实体类
 */
public class PayEntity extends BaseEntity implements Serializable {

    /**
     * 玩家唯一ID
     */
    private String uId;

    /**
     * 角色所在的区服ID
     * 角色当前所在的游戏内区服ID，由游戏研发设置
     * 如果游戏没有区，服的概念，游戏内就统一设置为1
     */
    private String groupId;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 角色昵称
     */
    private String roleName;

    /**
     * 透传数据
     */
    private String pushInfo;

    /**
     * 商品的游戏内部编码（服务端生成）
     */
    private String goodsId;

    /**
     * 商品的计费平台注册码（服务端生成）
     */
    private String goodsRegistId;

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品描述
     */
    private String goodsDesc;

    /**
     * 商品定价（单位：RMB元）,服务端设定
     */
    private String goodsPrice;

    /**
     * 商品的购买数量
     * 在游戏中该商品发放的个数，由游戏研发设置
     */
    private String goodsNum;

    /**
     * 【非必填参数】汇合电商推广渠道编码
     */
    private String mediaChannelId;

    /**
     * 0=消耗品，1=非消耗品，2=包月商品
     */
    private String goodsType;

    /**
     * Leaves every field null; the required ones must be filled through the setters before an
     * order is requested, since nothing here enforces them.
     */
    public PayEntity() {

    }

    /**
     * 基本构造函数
     *
     * @param uId
     * @param groupId
     * @param roleId
     * @param roleName
     * @param pushInfo
     * @param goods_id
     * @param goods_register_id
     * @param goodsName
     * @param goodsDesc
     * @param goodsPrice
     * @param goodsNum
     * @param mediaChannelId
     * @param goodsType
     */
    public PayEntity(String uId, String groupId, String roleId, String roleName, String pushInfo, String goods_id, String goods_register_id, String goodsName, String goodsDesc, String goodsPrice, String goodsNum, String mediaChannelId, String goodsType) {
        // Arguments are taken in field order; goods_id and goods_register_id land in goodsId and
        // goodsRegistId, so swapping those two strings at a call site is not caught.
        this.uId = uId;
        this.groupId = groupId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.pushInfo = pushInfo;
        this.goodsId = goods_id;
        this.goodsRegistId = goods_register_id;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsPrice = goodsPrice;
        this.goodsNum = goodsNum;
        this.mediaChannelId = mediaChannelId;
        this.goodsType = goodsType;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    /**
     * 详见{@link #setGoodsPrice}
     *
     * @return
     */
    public String getGoodsPrice() {
        // Returned exactly as stored; getPayOrder passes it through String.valueOf, so a null
        // price is sent as the text null rather than left out.
        return goodsPrice;
    }

    public String getGoodsRegistId() {
        return goodsRegistId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMediaChannelId() {
        return mediaChannelId;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Source of both account_id and user_id in the order request, and the first part of the string
     * hashed to check the returned order signature.
     */
    public String getUId() {
        return uId;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    /**
     * 设置goodsId，和平台获取到的id一致
     *
     * @param goodsId
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * 设置游戏商品名称 非必填
     *
     * @param goodsName
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * 设置商品的购买数量
     * 在游戏中该商品发放的个数，由游戏研发设置 非必填
     *
     * @param goodsNum
     */
    public void setGoodsNum(String goodsNum) {
        // Kept as text; getPayOrder sends it as goods_number.
        this.goodsNum = goodsNum;
    }

    /**
     * 设置游戏中商品的价格（以RMB计算，单位：元，可精确到两位小数，例如0.01），必填
     *
     * @param goodsPrice
     */
    public void setGoodsPrice(String goodsPrice) {
        // Stored unchanged: a value like 0.01 is not parsed, rounded or checked against the
        // two-decimal limit here.
        this.goodsPrice = goodsPrice;
    }

    /**
     * 设置商品的计费平台注册码（必填）
     *
     * @param goodsRegistId
     */
    public void setGoodsRegistId(String goodsRegistId) {
        this.goodsRegistId = goodsRegistId;
    }

    /**
     * 0=消耗品，1=非消耗品，2=包月商品
     *
     * @param goodsType
     */
    public void setGoodsType(String goodsType) {
        // Any string is accepted, not just 0, 1 or 2.
        this.goodsType = goodsType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 【非必填参数】汇合电商推广渠道编码
     *
     * @param mediaChannelId
     */
    public void setMediaChannelId(String mediaChannelId) {
        this.mediaChannelId = mediaChannelId;
    }

    /**
     * 透传数据，由SDK接入方传入
     *
     * @param pushInfo
     */
    public void setPushInfo(String pushInfo) {
        // Sent unchanged as push_info when the order is created.
        this.pushInfo = pushInfo;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 设置角色名
     *
     * @param roleName
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    @Override
    public String toString() {
        // Prints every field, with a null shown inside the quotes, for example uId='null'; the
        // output includes the role name and the pass-through data.
        return "PayEntity{" +
            "uId='" + uId + '\'' +
            ", groupId='" + groupId + '\'' +
            ", roleId='" + roleId + '\'' +
            ", roleName='" + roleName + '\'' +
            ", pushInfo='" + pushInfo + '\'' +
            ", goodsId='" + goodsId + '\'' +
            ", goodsRegistId='" + goodsRegistId + '\'' +
            ", goodsName='" + goodsName + '\'' +
            ", goodsDesc='" + goodsDesc + '\'' +
            ", goodsPrice='" + goodsPrice + '\'' +
            ", goodsNum='" + goodsNum + '\'' +
            ", mediaChannelId='" + mediaChannelId + '\'' +
            ", goodsType='" + goodsType + '\'' +
            '}';
    }
}
