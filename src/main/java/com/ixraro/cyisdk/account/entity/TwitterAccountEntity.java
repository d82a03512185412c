/*
 * Holds a Twitter user's id, name, profile, email and the token pair from sign-in. Getters are
 * plain, while every setter returns this, so an account can be filled in one chained expression
 * such as new TwitterAccountEntity().setUser_id(id).setAccess_token(t).
 */
package com.ixraro.cyisdk.account.entity;

import com.ixraro.cyisdk.core.entity.BaseEntity;

import java.io.Serializable;

public class TwitterAccountEntity extends BaseEntity implements Serializable {
    private String user_id;
    private String user_name;
    private String user_profile;
    private String email;
    private String access_token; //userToken
    private String token_secret; //userSecret

    public String getAccess_token() {
        return access_token;
    }

    public String getEmail() {
        return email;
    }

    public String getToken_secret() {
        return token_secret;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_profile() {
        return user_profile;
    }

    /**
     * Returns the same object, so every call in a chain changes one instance.
     */
    public TwitterAccountEntity setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public TwitterAccountEntity setEmail(String email) {
        this.email = email;
        return this;
    }

    public TwitterAccountEntity setToken_secret(String token_secret) {
        this.token_secret = token_secret;
        return this;
    }

    public TwitterAccountEntity setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public TwitterAccountEntity setUser_name(String user_name) {
        this.user_name = user_name;
        return this;
    }

    public TwitterAccountEntity setUser_profile(String user_profile) {
        this.user_profile = user_profile;
        return this;
    }

    @Override
    public String toString() {
        // Prints all six fields in full, access_token and token_secret included; unset fields
        // print as null.
        return "TwitterAccountEntity{" +
                "user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_profile='" + user_profile + '\'' +
                ", email='" + email + '\'' +
                ", access_token='" + access_token + '\'' +
                ", token_secret='" + token_secret + '\'' +
                '}';
    }
}
