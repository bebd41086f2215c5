package org.apache.thrift;

import org.json.JSONObject;

/**
 * A struct that reads and writes itself with a JSONObject.
 */
public interface TBase {
    void read(JSONObject object) throws TException;

    void write(JSONObject object) throws TException;

    void validate() throws TException;
}
