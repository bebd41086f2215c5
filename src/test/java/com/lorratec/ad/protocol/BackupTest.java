/*
 * Tests that a Backup survives a round trip through Thrift's binary protocol and through JSON.
 * Both must keep its enable flag and its tiers of units, including the unit fields size, media,
 * count, sub type and timeout. The tests also check the defaults: a missing enable reads as true
 * and missing units read as null. A field the reader does not know is skipped.
 */
package com.lorratec.ad.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private static JSONObject unit(Unit unit) throws Exception {
        JSONObject json = new JSONObject();
        // The unit writes its fields into the given JSON object, which then becomes one element of
        // a tier array.
        unit.write(json);
        return json;
    }

    /**
     * Disabled, with a tier of two units and a tier of one.
     */
    private static Backup backup() throws Exception {
        // The first tier holds two units and the second holds one, so the asserts can reach fields
        // at both depths.
        JSONArray tiers = new JSONArray()
                .put(new JSONArray()
                        .put(unit(new Unit().setNetwork("admob").setFormat("banner").setAd_id("a").setSize("320x50").setTimeout(3000)))
                        .put(unit(new Unit().setNetwork("facebook").setFormat("native").setAd_id("b").setMedia(false))))
                .put(new JSONArray().put(unit(new Unit().setNetwork("sdk").setFormat("fake").setCount(2).setSub_type(1))));
        Backup backup = new Backup();
        // The JSON keys are the field descriptors' names, the same ones write uses.
        backup.read(new JSONObject().put(Backup.ENABLE_FIELD_DESC.name(), false).put(Backup.UNITS_FIELD_DESC.name(), tiers));
        return backup;
    }

    private static Backup binaryRoundTrip(Backup backup) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The backup is written to bytes and then read into a new instance, so nothing is shared
        // with the original.
        backup.write(new TBinaryProtocol(out));
        Backup read = new Backup();
        read.read(new TBinaryProtocol(new ByteArrayInputStream(out.toByteArray())));
        return read;
    }

    @Test
    public void roundTripsInTheBinaryProtocol() throws Exception {
        Backup backup = backup();
        Backup read = binaryRoundTrip(backup);

        // The equality check covers the whole object, and the asserts after it pick single unit
        // fields to make sure they came through the binary form.
        assertEquals(backup, read);
        assertFalse(read.isEnable());
        Vector<Vector<Unit>> units = read.getUnits();
        assertEquals(2, units.size());
        assertEquals("320x50", units.get(0).get(0).getSize());
        assertFalse(units.get(0).get(1).isMedia());
        assertEquals(2, units.get(1).get(0).getCount());
    }

    @Test
    public void roundTripsInJson() throws Exception {
        Backup backup = backup();
        JSONObject json = new JSONObject();
        backup.write(json);
        Backup read = new Backup();
        // The JSON is parsed again from its string form, so the read goes through text and not
        // through the same objects.
        read.read(new JSONObject(json.toString()));

        assertEquals(backup, read);
        assertEquals(3000, ((Unit) ((Vector) read.getUnits().get(0)).get(0)).getTimeout());
    }

    @Test
    public void absentEnableStaysTrueAndUnknownFieldsAreSkipped() throws Exception {
        Backup json = new Backup();
        json.read(new JSONObject());
        assertTrue(json.isEnable());
        // Reading an empty object keeps the defaults: enable stays true and the units stay null.
        assertNull(json.getUnits());

        // a field this version does not know, before the units, in the binary protocol
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TBinaryProtocol protocol = new TBinaryProtocol(out);
        // Field 5, of Thrift's string type 11, is unknown, so the reader has to skip its value
        // before it reaches the units.
        protocol.writeFieldBegin(new TField("later", (byte) 11, (short) 5));
        protocol.writeString("skipped");
        // Field 10 is read as the units, a list of type 15 with no elements, so the tiers come
        // back as an empty vector and not as null.
        protocol.writeFieldBegin(new TField("", (byte) 15, (short) 10));
        protocol.writeListBegin(new org.apache.thrift.protocol.TList((byte) 15, 0));
        protocol.writeFieldStop();
        Backup binary = new Backup();
        binary.read(new TBinaryProtocol(new ByteArrayInputStream(out.toByteArray())));

        assertTrue(binary.isEnable());
        assertEquals(0, binary.getUnits().size());
    }
}
