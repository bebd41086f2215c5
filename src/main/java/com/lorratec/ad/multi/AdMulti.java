package com.lorratec.ad.multi;

import com.lorratec.ad.Ad;
import com.lorratec.ad.AdUnit;

/**
 * An ad made of several units, of which one is shown.
 */
public interface AdMulti<T> extends Ad<T> {
    /**
     * The unit that won, or null.
     */
    AdUnit ad();
}
