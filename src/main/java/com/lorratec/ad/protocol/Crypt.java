package com.lorratec.ad.protocol;

/**
 * Handed to every TField of the protocol. It decodes nothing: a field's name is used as given.
 */
public class Crypt {
    private static final Crypt sShared = new Crypt();

    public static Crypt shared() {
        return sShared;
    }
}
