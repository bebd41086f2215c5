/*
 * Exposes the integer that stands for an enum constant on the wire.
 */
package org.apache.thrift;

public interface TEnum {
    int getValue();
}
