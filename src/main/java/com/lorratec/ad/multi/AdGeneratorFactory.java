/*
 * Builds the waterfall source that AdFall consumes. The generator walks a placement's tiers in
 * order, picks one random unit per tier, and turns that unit into an ad with its own copy of the
 * parameters. Backup tiers may be appended at construction. mIndex is the only state carried
 * between calls to next.
 */
package com.lorratec.ad.multi;

import android.util.Pair;

import com.lorratec.ad.Ad;
import com.lorratec.ad.protocol.Backup;
import com.lorratec.ad.protocol.Placement;
import com.lorratec.ad.protocol.Unit;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.util.CollectionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdGeneratorFactory {
    private static final Logger log = LoggerFactory.getLogger(AdGeneratorFactory.class);

    public static AdGenerator<Ad> createAdFallGenerator(Map<String, Object> c) {
        return new FallAdGenerator<>(c, new AdCreator<Ad>() {
            @Override
            public Ad create(Unit unit) {
                return AdUtil.createAd(unit);
            }
        });
    }

    static class FallAdGenerator<T> implements AdGenerator<T> {
        final Map<String, Object> mParams;
        final AdCreator<T> mAdCreator;
        final Placement mPlacement;
        /**
         * Index of the next tier to offer; it only grows, so each tier is offered at most once.
         */
        int mIndex = 0;

        public FallAdGenerator(Map<String, Object> params, AdCreator<T> adCreator) {
            mParams = params;
            mAdCreator = adCreator;
            mPlacement = new Placement(AdUtil.getPlacement(mParams));
            Backup backup = AdUtil.getBackup(params);
            // Backup tiers, when it has any, go after the placement's own tiers, and only when the
            // placement has at least one tier.
            if (backup != null && backup.isEnable() && backup.isSetUnits() && CollectionUtil.size(mPlacement.getUnits()) > 0) {
                mPlacement.getUnits().addAll(backup.getUnits());
            }
        }

        @Override
        public Pair<T, Map<String, Object>> next() {
            if (mPlacement == null || mAdCreator == null) return null;
            Vector<Vector<Unit>> units = mPlacement.getUnits();
            if (mIndex >= CollectionUtil.size(units)) {
                return null;
            }

            // finally advances mIndex on every exit, including continue, which in a do-while jumps
            // to the loop test; for tiers [[a,b],[c]], the first call returns a or b with mIndex
            // 1, the second returns c, and the third returns null.
            do {
                try {
                    Vector<Unit> subUnits = units.get(mIndex);
                    Unit unit = AdUtil.pick(protoConstants.STRATEGY_RANDOM, subUnits);
                    if (unit == null) continue;
                    // Each ad gets its own map, so setting the unit leaves the shared mParams
                    // unchanged.
                    Map<String, Object> unitParams = new HashMap<>(mParams);
                    AdUtil.setUnit(unitParams, unit);
                    T ad = mAdCreator.create(unit);
                    if (ad == null) continue;
                    return new Pair<T, Map<String, Object>>(ad, unitParams);
                } finally {
                    mIndex++;
                }
            } while (mIndex < CollectionUtil.size(units));
            return null;
        }
    }

    interface AdCreator<T> {
        T create(Unit unit);
    }
}
