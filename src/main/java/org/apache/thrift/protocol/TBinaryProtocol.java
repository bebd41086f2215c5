/*
 * Reads or writes Thrift values in big-endian binary on one stream. The constructor chosen makes
 * an instance a reader or a writer, and calling the other side's methods meets a null stream. Each
 * primitive hands a small anonymous object to io or write, which rethrow any IOException as a
 * TException, so callers see one exception type. Struct and list ends write and read nothing, so
 * only the stop byte and the list size frame nested data: a reader loops until readFieldBegin
 * gives type 0 and reads exactly size elements.
 */
package org.apache.thrift.protocol;

import org.apache.thrift.TException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Thrift's binary encoding over a stream: a field is its type byte and i16 id, a list its element
 * type and i32 size, a string its i32 length and UTF-8 bytes; a struct ends with a 0 byte.
 */
public class TBinaryProtocol extends TProtocol {
    /**
     * Exactly one of these is non-null, set by the constructor used.
     */
    private final DataInputStream in;
    private final DataOutputStream out;

    public TBinaryProtocol(InputStream in) {
        this.in = new DataInputStream(in);
        this.out = null;
    }

    public TBinaryProtocol(OutputStream out) {
        this.in = null;
        this.out = new DataOutputStream(out);
    }

    /**
     * Lets a read body throw IOException for io to convert; each caller unboxes the result.
     */
    private interface Io<T> {
        T run() throws IOException;
    }

    private static <T> T io(Io<T> io) throws TException {
        try {
            return io.run();
        } catch (IOException e) {
            throw new TException(e);
        }
    }

    private interface Write {
        void run() throws IOException;
    }

    private static void write(Write write) throws TException {
        try {
            write.run();
        } catch (IOException e) {
            throw new TException(e);
        }
    }

    @Override
    public void writeStructBegin(TStruct struct) {
    }

    @Override
    public void writeStructEnd() {
    }

    @Override
    public void writeFieldBegin(TField field) throws TException {
        write(new Write() {
            @Override
            public void run() throws IOException {
                // writeByte keeps the low eight bits and writeShort the low sixteen, so type 11
                // with id 3 goes out as the bytes 0B 00 03.
                out.writeByte(field.type);
                out.writeShort(field.id);
            }
        });
    }

    @Override
    public void writeFieldEnd() {
    }

    @Override
    public void writeFieldStop() throws TException {
        write(new Write() {
            @Override
            public void run() throws IOException {
                // A type byte of 0 ends a struct, and readFieldBegin reads no id after it.
                out.writeByte(0);
            }
        });
    }

    @Override
    public void writeListBegin(TList list) throws TException {
        write(new Write() {
            @Override
            public void run() throws IOException {
                out.writeByte(list.elemType);
                out.writeInt(list.size);
            }
        });
    }

    @Override
    public void writeListEnd() {
    }

    @Override
    public void writeBool(boolean b) throws TException {
        write(new Write() {
            @Override
            public void run() throws IOException {
                // readBool counts only 1 as true, so any other byte reads back as false.
                out.writeByte(b ? 1 : 0);
            }
        });
    }

    @Override
    public void writeI32(int i32) throws TException {
        write(new Write() {
            @Override
            public void run() throws IOException {
                out.writeInt(i32);
            }
        });
    }

    @Override
    public void writeI64(long i64) throws TException {
        write(new Write() {
            @Override
            public void run() throws IOException {
                out.writeLong(i64);
            }
        });
    }

    @Override
    public void writeString(String str) throws TException {
        // Encoded first so that the length prefix counts UTF-8 bytes, not chars: "é" is one char
        // but two bytes, giving a prefix of 2.
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        write(new Write() {
            @Override
            public void run() throws IOException {
                out.writeInt(bytes.length);
                out.write(bytes);
            }
        });
    }

    @Override
    public TStruct readStructBegin() {
        // The binary form carries no struct names, so the name is empty.
        return new TStruct("");
    }

    @Override
    public void readStructEnd() {
    }

    @Override
    public TField readFieldBegin() throws TException {
        byte type = readByte();
        // The id is read only when the type is not the stop byte, matching writeFieldStop's single
        // byte; a stop field gets id 0.
        return new TField("", type, (short) (type == 0 ? 0 : readI16()));
    }

    @Override
    public void readFieldEnd() {
    }

    @Override
    public TList readListBegin() throws TException {
        // Java evaluates arguments left to right, so the element type is read before the size, in
        // the order writeListBegin wrote them.
        return new TList(readByte(), readI32());
    }

    @Override
    public void readListEnd() {
    }

    @Override
    public boolean readBool() throws TException {
        return readByte() == 1;
    }

    @Override
    public byte readByte() throws TException {
        return io(new Io<Byte>() {
            @Override
            public Byte run() throws IOException {
                return in.readByte();
            }
        });
    }

    @Override
    public short readI16() throws TException {
        return io(new Io<Short>() {
            @Override
            public Short run() throws IOException {
                return in.readShort();
            }
        });
    }

    @Override
    public int readI32() throws TException {
        return io(new Io<Integer>() {
            @Override
            public Integer run() throws IOException {
                return in.readInt();
            }
        });
    }

    @Override
    public long readI64() throws TException {
        return io(new Io<Long>() {
            @Override
            public Long run() throws IOException {
                return in.readLong();
            }
        });
    }

    @Override
    public double readDouble() throws TException {
        return io(new Io<Double>() {
            @Override
            public Double run() throws IOException {
                return in.readDouble();
            }
        });
    }

    @Override
    public String readString() throws TException {
        return io(new Io<String>() {
            @Override
            public String run() throws IOException {
                // readFully blocks until all bytes arrive; if the stream ends first, its
                // EOFException comes out as a TException.
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
        });
    }
}
