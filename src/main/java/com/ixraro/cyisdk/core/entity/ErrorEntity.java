/*
 * Serializable error payload holding the failing request, a numeric code, and separate system and
 * client messages, with plain accessors and a readable toString.
 */
package com.ixraro.cyisdk.core.entity;

import java.io.Serializable;

/**
 * The field names are snake_case because the inherited toJson uses Gson, which by default writes
 * each field under its Java name, so these names become the JSON keys.
 */
public class ErrorEntity extends BaseEntity implements Serializable {
    private String request;
    private int error_code;
    private String sys_message;
    private String client_message;

    public String getClient_message() {
        return client_message;
    }

    public int getError_code() {
        return error_code;
    }

    public String getRequest() {
        return request;
    }

    public String getSys_message() {
        return sys_message;
    }

    public void setClient_message(String client_message) {
        this.client_message = client_message;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setSys_message(String sys_message) {
        this.sys_message = sys_message;
    }

    @Override
    public String toString() {
        return "ErrorEntity{" +
                "request='" + request + '\'' +
                ", error_code=" + error_code +
                ", sys_message='" + sys_message + '\'' +
                ", client_message='" + client_message + '\'' +
                '}';
    }
}
