/*
 * Plain Serializable holder for the fields a Google sign-in yields, filled through setters. Only
 * id and name can be read back through getters.
 */
package com.ixraro.cyisdk.account.entity;

import com.ixraro.cyisdk.core.entity.BaseEntity;

import java.io.Serializable;

/**
 * The Google user after a sign-in, as GooglePlusHelper hands it on in JSON.
 */
public class GooglePlusAccountEntity extends BaseEntity implements Serializable {
    private String id;
    private String name;
    private String photo;
    private String profile;
    private String email;
    private String token;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
