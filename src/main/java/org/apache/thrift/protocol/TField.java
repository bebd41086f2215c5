/*
 * Describes one struct field: its JSON key name, its Thrift type byte, its numeric id and an
 * optional Crypt, which the three-argument constructor leaves null.
 */
package org.apache.thrift.protocol;

import com.lorratec.ad.protocol.Crypt;

public class TField {
    public final String name;
    public final byte type;
    public final short id;
    public final Crypt crypt;

    public TField(String name, byte type, short id) {
        this(name, type, id, null);
    }

    public TField(String name, byte type, short id, Crypt crypt) {
        this.name = name;
        this.type = type;
        this.id = id;
        this.crypt = crypt;
    }

    /**
     * The key of the field in JSON: its name as given.
     */
    public String name() {
        return name;
    }
}
