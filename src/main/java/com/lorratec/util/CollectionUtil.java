package com.lorratec.util;

import java.util.Collection;

public class CollectionUtil {

    public static int size(Collection<?> collection) {
        return (collection != null) ? collection.size() : 0;
    }

    /**
     * The index of the first item equal to value, or -1; -1 for a null array.
     */
    public static int indexOf(Object[] array, Object value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value == null ? array[i] == null : value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }
}
