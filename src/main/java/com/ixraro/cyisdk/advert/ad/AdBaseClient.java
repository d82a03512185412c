/*
 * Gives subclasses a shared, protected slotId; nothing here sets its value.
 */
package com.ixraro.cyisdk.advert.ad;

/**
 * Base of the ad clients: the ad unit (slot) a client loads.
 */
public class AdBaseClient {

    protected String slotId;
}
