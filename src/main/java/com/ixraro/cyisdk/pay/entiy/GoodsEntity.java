/*
 * Holds one goods-list item; only the store registration id and the type have getters here.
 */
package com.ixraro.cyisdk.pay.entiy;

import com.ixraro.cyisdk.core.entity.BaseEntity;

import java.io.Serializable;

/**
 * 计费平台商品实体类，由商品列表接口的 JSON 解析而来
 */
public class GoodsEntity extends BaseEntity implements Serializable {

    /**
     * 商品的游戏内部编码（服务端生成）
     */
    private String goods_id;

    /**
     * 商品的计费平台注册码，即 Google Play 商品 ID
     */
    private String goods_register_id;

    /**
     * 商品名称
     */
    private String goods_name;

    /**
     * 商品定价
     */
    private String goods_price;

    /**
     * 0=消耗品，11=订阅商品，12=点券商品
     */
    private int type;

    public String getGoods_register_id() {
        return goods_register_id;
    }

    /**
     * A type that is never set stays 0, the consumable value in the field's own comment.
     */
    public int getType() {
        return type;
    }
}
