// Stand-in for the DDS Java API's Time_t: written from its callers in this project.
package com.lornevex.dds.infrastructure;

/**
 * A time: seconds and nanoseconds, as two 4-byte integers in native memory.
 */
public class Time_t {

    public int sec;
    public int nanosec;

    public void push_to_nativeI(long address) {
        NativeMemory.UNSAFE.putInt(address, sec);
        NativeMemory.UNSAFE.putInt(address + 4, nanosec);
    }

    public void pull_from_nativeI(long address) {
        sec = NativeMemory.UNSAFE.getInt(address);
        nanosec = NativeMemory.UNSAFE.getInt(address + 4);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Time_t && ((Time_t) o).sec == sec && ((Time_t) o).nanosec == nanosec;
    }

    @Override
    public int hashCode() {
        return 31 * sec + nanosec;
    }

    @Override
    public String toString() {
        return sec + "s " + nanosec + "ns";
    }
}
