/*
 * Base for data entities that turns the subclass's own fields into JSON with Gson, logging any
 * failure and returning an empty string instead.
 */
package com.ixraro.cyisdk.core.entity;

import com.ixraro.cyisdk.core.utils.LogUtil;

import com.google.gson.Gson;

public abstract class BaseEntity {
    public String toJson() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return "";
    }
}
