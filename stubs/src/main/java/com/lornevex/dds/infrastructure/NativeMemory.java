// Part of the stand-in for the DDS Java API: native memory access for its structs.
package com.lornevex.dds.infrastructure;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Reads and writes native memory, where a struct's fields lie in declaration order as C lays
 * them out.
 */
final class NativeMemory {

    static final Unsafe UNSAFE;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private NativeMemory() {
    }

    static void putBytes(long address, byte[] bytes) {
        UNSAFE.copyMemory(bytes, Unsafe.ARRAY_BYTE_BASE_OFFSET, null, address, bytes.length);
    }

    static void getBytes(long address, byte[] bytes) {
        UNSAFE.copyMemory(null, address, bytes, Unsafe.ARRAY_BYTE_BASE_OFFSET, bytes.length);
    }
}
