// Stand-in for the DDS Java API's GUID_t: written from its callers in this project.
package com.lornevex.dds.infrastructure;

import java.util.Arrays;

/**
 * A 16-byte global identifier, its bytes in a row in native memory.
 */
public class GUID_t {

    public final byte[] value = new byte[16];

    public void push_to_nativeI(long address) {
        NativeMemory.putBytes(address, value);
    }

    public void pull_from_nativeI(long address) {
        NativeMemory.getBytes(address, value);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Arrays.equals(((GUID_t) o).value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return Arrays.toString(value);
    }
}
