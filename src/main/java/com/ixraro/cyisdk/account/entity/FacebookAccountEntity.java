/*
 * Plain Serializable holder for the profile a Facebook login yields, filled field by field through
 * setters. Only id, name, email, gender and age range have getters, the last under the name
 * getAgerage. Token, linkUri and profilePictureUri can be set but cannot be read back through this
 * class.
 */
package com.ixraro.cyisdk.account.entity;

import com.ixraro.cyisdk.core.entity.BaseEntity;

import java.io.Serializable;

/**
 * The Facebook user after a login, as FacebookHelper hands it on in JSON.
 */
public class FacebookAccountEntity extends BaseEntity implements Serializable {
    private String id;
    private String name;
    private String token;
    private String email;
    private String gender;
    private String agerange;
    private String linkUri;
    private String profilePictureUri;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getAgerage() {
        return agerange;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAgerange(String agerange) {
        this.agerange = agerange;
    }

    public void setLinkUri(String linkUri) {
        this.linkUri = linkUri;
    }

    public void setProfilePictureUri(String profilePictureUri) {
        this.profilePictureUri = profilePictureUri;
    }
}
