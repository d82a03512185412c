/*
 * Holds one loaded ad with its slot, type tag and raw ad object. Each instance gets a random UUID
 * string at construction, which AdManager compares to tell cached entries apart.
 */
package com.ixraro.cyisdk.advert.ad;

import java.util.UUID;

public class AdEntity {

    private String entityID;
    public String slotId;
    public String adType;
    public Object rawAd;

    public AdEntity() {
        this.entityID = UUID.randomUUID() + "";
    }

    public String getAdType() {
        return adType;
    }

    public String getEntityID() {
        return entityID;
    }

    public Object getRawAd() {
        return rawAd;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setRawAd(Object rawAd) {
        this.rawAd = rawAd;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
}
