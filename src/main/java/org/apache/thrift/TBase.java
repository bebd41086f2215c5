package org.apache.thrift;

import org.apache.thrift.protocol.TProtocol;
import org.json.JSONObject;

/**
 * A struct that reads and writes itself with a TProtocol and with a JSONObject.
 */
public interface TBase {
    void read(TProtocol protocol) throws TException;

    void write(TProtocol protocol) throws TException;

    void read(JSONObject object) throws TException;

    void write(JSONObject object) throws TException;

    void validate() throws TException;
}
