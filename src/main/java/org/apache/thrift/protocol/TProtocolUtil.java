package org.apache.thrift.protocol;

import org.apache.thrift.TException;

public class TProtocolUtil {

    /**
     * Reads past one value of the given Thrift type: 2 bool, 3 byte, 4 double, 6 i16, 8 i32,
     * 10 i64, 11 string, 12 struct, 14 set and 15 list.
     */
    public static void skip(TProtocol protocol, byte type) throws TException {
        switch (type) {
            case 2:
                protocol.readBool();
                break;
            case 3:
                protocol.readByte();
                break;
            case 4:
                protocol.readDouble();
                break;
            case 6:
                protocol.readI16();
                break;
            case 8:
                protocol.readI32();
                break;
            case 10:
                protocol.readI64();
                break;
            case 11:
                protocol.readString();
                break;
            case 12:
                protocol.readStructBegin();
                while (true) {
                    TField field = protocol.readFieldBegin();
                    if (field.type == 0) break;
                    skip(protocol, field.type);
                    protocol.readFieldEnd();
                }
                protocol.readStructEnd();
                break;
            case 14:
            case 15:
                TList list = protocol.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(protocol, list.elemType);
                }
                protocol.readListEnd();
                break;
            default:
                throw new TException("cannot skip type " + type);
        }
    }
}
