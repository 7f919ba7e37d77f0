// Stand-in for the DDS Java API's SequenceNumber_t: written from its callers in this project.
package com.lornevex.dds.infrastructure;

/**
 * A 64-bit sequence number as its high and low halves, two 4-byte integers in native memory.
 */
public class SequenceNumber_t {

    public int high;
    public int low;

    public void push_to_nativeI(long address) {
        NativeMemory.UNSAFE.putInt(address, high);
        NativeMemory.UNSAFE.putInt(address + 4, low);
    }

    public void pull_from_nativeI(long address) {
        high = NativeMemory.UNSAFE.getInt(address);
        low = NativeMemory.UNSAFE.getInt(address + 4);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SequenceNumber_t && ((SequenceNumber_t) o).high == high
                && ((SequenceNumber_t) o).low == low;
    }

    @Override
    public int hashCode() {
        return 31 * high + low;
    }

    @Override
    public String toString() {
        return high + ":" + Integer.toUnsignedString(low);
    }
}
