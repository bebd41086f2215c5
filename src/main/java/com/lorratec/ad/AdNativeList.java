package com.lorratec.ad;

import java.util.List;

/**
 * Several native ads from one request of a network.
 */
public abstract class AdNativeList extends AdUnit<AdNativeList> {
    /**
     * Set before onLoaded, so that the listener can read it there.
     */
    protected List<AdNative> mAdNativeList;

    public List<AdNative> getAdNativeList() {
        return mAdNativeList;
    }
}
