/*
 * Holds and serializes a backup configuration: an enable flag and an optional list of tiers, each
 * tier a list of Unit structs. It reads and writes both a Thrift protocol stream and a JSON object
 * with the same field descriptors, and each descriptor's name doubles as the JSON key. Reads fill
 * fields in place, so a field absent from the input keeps its earlier value, which for enable
 * starts as true.
 */
package com.lorratec.ad.protocol;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.json.JSONArray;
import org.json.JSONObject;

public class Backup implements TBase {
    private static final TStruct STRUCT_DESC = new TStruct("");
    /**
     * Field 1 has Thrift type 2, a boolean, and field 10 has type 15, a list; the protocol read
     * checks incoming fields against these ids and types.
     */
    public static final TField ENABLE_FIELD_DESC = new TField("EEE7AF7F7D13D33C841E7BB26DC6DCCA", (byte) 2, (short) 1, Crypt.shared());
    public static final TField UNITS_FIELD_DESC = new TField("2D3BF00ABC55368ADDBEB33F83B29465", (byte) 15, (short) 10, Crypt.shared());

    private Vector units;
    /**
     * One slot, recording whether enable was read from input; units relies on its null check
     * instead.
     */
    private boolean[] isSet;
    private boolean enable;

    public Backup() {
        isSet = new boolean[1];
        // The true default means a Backup read from input that lacks this field stays enabled.
        enable = true;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnableIsSet(boolean enable) {
        isSet[0] = enable;
    }

    public Vector getUnits() {
        return units;
    }

    public boolean isSetUnits() {
        return (units != null);
    }

    public boolean equals(Object object) {
        return ((object != null) && (object instanceof Backup) && (equals((Backup) object)));
    }

    public boolean equals(Backup object) {
        boolean result = false;
        if (object == null) return result;
        if (enable == object.enable) {
            // True when exactly one side has units, in which case the two differ whatever the
            // contents.
            boolean onlyOneSet = ((isSetUnits()) || (object.isSetUnits())) && ((!(isSetUnits())) || (!(object.isSetUnits())));
            if (onlyOneSet) return result;
            // Vector.equals compares element by element, down through each tier to Unit.equals.
            if (isSetUnits() && !(units.equals(object.units))) return result;
            result = true;
        }
        return result;
    }

    public int hashCode() {
        return 0;
    }

    public void read(TProtocol protocol) throws TException {
        protocol.readStructBegin();
        do {
            TField field = protocol.readFieldBegin();
            // Type 0 is the Thrift stop marker that ends the struct.
            if (field.type == 0) break;
            switch (field.id) {
                case 1:
                    // A known id with an unexpected type is skipped rather than misread, which
                    // keeps reading aligned with the stream.
                    if (field.type != 2) {
                        TProtocolUtil.skip(protocol, field.type);
                    } else {
                        enable = protocol.readBool();
                        setEnableIsSet(true);
                    }
                    break;
                case 10:
                    if (field.type != 15) {
                        TProtocolUtil.skip(protocol, field.type);
                    } else {
                        TList list = protocol.readListBegin();
                        // A fresh outer Vector replaces any previous units; each outer element is
                        // read as its own list of Unit structs, closed by its own readListEnd.
                        units = new Vector(list.size);
                        for (int i = 0; i < list.size; i++) {
                            TList subList = protocol.readListBegin();
                            Vector subUnits = new Vector(subList.size);
                            for (int j = 0; j < subList.size; j++) {
                                Unit unit = new Unit();
                                unit.read(protocol);
                                subUnits.addElement(unit);
                            }
                            protocol.readListEnd();
                            units.addElement(subUnits);
                        }
                        protocol.readListEnd();
                    }
                    break;
                default:
                    TProtocolUtil.skip(protocol, field.type);
            }
            protocol.readFieldEnd();
        } while (true);
        protocol.readStructEnd();
        validate();
    }

    public void write(TProtocol protocol) throws TException {
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        // enable is always written, while units is written only when non-null, matching
        // isSetUnits.
        protocol.writeFieldBegin(ENABLE_FIELD_DESC);
        protocol.writeBool(enable);
        protocol.writeFieldEnd();
        if (units != null) {
            protocol.writeFieldBegin(UNITS_FIELD_DESC);
            // 0xF marks the outer list's elements as lists and 0xC marks each inner list's
            // elements as structs, the nesting that read expects.
            protocol.writeListBegin(new TList((byte) 0xF, units.size()));
            Enumeration unitsEnum = units.elements();
            while (unitsEnum.hasMoreElements()) {
                Vector subUnits = (Vector) unitsEnum.nextElement();
                protocol.writeListBegin(new TList((byte) 0xC, subUnits.size()));
                Enumeration subEnum = subUnits.elements();
                while (subEnum.hasMoreElements()) {
                    Unit unit = (Unit) subEnum.nextElement();
                    unit.write(protocol);
                }
                protocol.writeListEnd();
            }
            protocol.writeListEnd();
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    public void validate() {
    }

    public void read(JSONObject object) throws TException {
        validate();
        try {
            // Checking has first means absent keys leave fields unchanged; optBoolean gives false
            // for a value that does not convert to a boolean.
            if (object.has(ENABLE_FIELD_DESC.name())) {
                enable = object.optBoolean(ENABLE_FIELD_DESC.name());
                setEnableIsSet(true);
            }
            if (object.has(UNITS_FIELD_DESC.name())) {
                JSONArray array = object.optJSONArray(UNITS_FIELD_DESC.name());
                // A units value that is not an array yields null from optJSONArray, and the
                // exception from using it is rethrown below as TException.
                units = new Vector(array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONArray subArray = array.optJSONArray(i);
                    Vector subUnits = new Vector(subArray.length());
                    for (int j = 0; j < subArray.length(); j++) {
                        Unit unit = new Unit();
                        unit.read(subArray.optJSONObject(j));
                        subUnits.addElement(unit);
                    }
                    units.addElement(subUnits);
                }
            }
        } catch (Exception e) {
            // Every failure in the JSON read, including any from Unit.read, reaches callers as a
            // TException.
            throw new TException(e);
        }
    }

    public void write(JSONObject object) throws TException {
        validate();
        try {
            // Produces the layout read expects: enable always, and units as an array of arrays of
            // Unit objects only when set.
            object.put(ENABLE_FIELD_DESC.name(), enable);
            if (units != null) {
                JSONArray array = new JSONArray();
                Enumeration unitsEnum = units.elements();
                while (unitsEnum.hasMoreElements()) {
                    Vector subUnits = (Vector) unitsEnum.nextElement();
                    JSONArray subArray = new JSONArray();
                    Enumeration subEnum = subUnits.elements();
                    while (subEnum.hasMoreElements()) {
                        Unit unit = (Unit) subEnum.nextElement();
                        JSONObject unitObject = new JSONObject();
                        unit.write(unitObject);
                        subArray.put(unitObject);
                    }
                    array.put(subArray);
                }
                object.put(UNITS_FIELD_DESC.name(), array);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
