package com.ixraro.cyisdk.core.entity;

import com.ixraro.cyisdk.core.utils.LogUtil;

import d.b.d.f_2;

public abstract class BaseEntity {
    /**
     * Serialises this entity's fields; any failure is logged and an empty string returned rather
     * than thrown.
     */
    public String toJson() {
        try {
            f_2 gson = new f_2();
            return gson.t(this);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return "";
    }
}
