package com.lorratec.ad;

/**
 * An ad of no network, for trying a placement's flow.
 */
public abstract class AdFake extends AdUnit<AdFake> {
}
