package com.lorratec.ad.protocol;

import java.util.Vector;

/**
 * A place in the app that shows ads: tiers of units tried in order by AdFall.
 */
public class Placement {
    private String id;
    /**
     * Tiers in order; AdFall picks one unit at random in each.
     */
    private Vector<Vector<Unit>> units = new Vector<>();
    /**
     * Milliseconds before the whole fall fails; 0 or less waits without end.
     */
    private long timeout;
    /**
     * A CacheType value.
     */
    private int cache_type;

    public Placement() {
    }

    /**
     * Copies the tiers, so that tiers added to the copy leave the original as it was.
     */
    public Placement(Placement other) {
        if (other != null) {
            id = other.id;
            units = new Vector<>(other.units);
            timeout = other.timeout;
            cache_type = other.cache_type;
        }
    }

    public String getId() {
        return id;
    }

    public Placement setId(String id) {
        this.id = id;
        return this;
    }

    public Vector<Vector<Unit>> getUnits() {
        return units;
    }

    public Placement setUnits(Vector<Vector<Unit>> units) {
        this.units = units;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public Placement setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getCache_type() {
        return cache_type;
    }

    public Placement setCache_type(int cache_type) {
        this.cache_type = cache_type;
        return this;
    }
}
