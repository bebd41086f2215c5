/*
 * Initialises the Appnext SDK once per process through a static flag; a Throwable from
 * Appnext.init is swallowed and leaves the flag false, so a later call tries again.
 */
package com.lorratec.ad.appnext;

import android.content.Context;

import com.appnext.base.Appnext;
import com.lorratec.ad.protocol.protoConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdAppnextHelper {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdAppnextHelper);

    private static boolean sInited = false;

    public static void init(Context context) {
        try {
            if (!sInited) {
                Appnext.init(context);
                sInited = true;
            }
        } catch (Throwable ignore) {
        }
    }
}
