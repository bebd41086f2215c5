package com.lorratec.ad;

import com.lorratec.ad.protocol.Meta;
import com.lorratec.ad.protocol.Unit;

/**
 * An ad of one network's unit: the base of every adapter.
 */
public abstract class AdUnit<T> implements Ad<T> {
    protected Unit mUnit;
    /**
     * What the loaded ad reveals of itself; null where the network tells nothing.
     */
    protected Meta mMeta;

    public Unit getUnit() {
        return mUnit;
    }

    public Meta getMeta() {
        return mMeta;
    }
}
