/*
 * Checks two things in TypeCodeHelper. First, it must rebuild the same struct type from
 * hand-serialized bytes in either byte order. Second, a SampleInfo pushed into raw native memory
 * and pulled back out must compare equal to the original. The type bytes are built by a small
 * writer that keeps the 4-byte alignment and NUL-terminated strings that CdrInputStream reads.
 */
package com.lornevex.routingservice.adapter.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.lornevex.dds.infrastructure.BadKind;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.typecode.TypeCode;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import sun.misc.Unsafe;

/**
 * Crossing from the C side's serialized types and native sample infos into Java.
 */
public class TypeCodeHelperTest {

    /**
     * Serializes struct Shape { string<64> color (key); long x; } in the given byte order.
     */
    private static byte[] shapeType(ByteOrder order) {
        ByteBuffer b = ByteBuffer.allocate(128).order(order);
        put(b, 3, "Shape", 2, "color", 1, 2, 64, "x", 0, 1);
        return b.array();
    }

    /**
     * Puts each integer at a multiple of 4, and each string as its length with the NUL, its bytes
     * and the NUL.
     */
    private static void put(ByteBuffer b, Object... values) {
        for (Object value : values) {
            // Rounds the position up to the next multiple of 4, so position 10 becomes 12 and
            // position 12 stays 12; this matches the alignment CdrInputStream applies before each
            // read_long.
            b.position((b.position() + 3) & ~3);
            if (value instanceof Integer) {
                b.putInt((Integer) value);
            } else {
                // The length counts characters, which equals the byte count for ASCII names like
                // these: "Shape" is written as the length 6, then 5 bytes, then a NUL.
                b.putInt(value.toString().length() + 1).put(value.toString().getBytes()).put((byte) 0);
            }
        }
    }

    @Test
    public void createTypeCodeReadsBothByteOrders() throws BadKind {
        TypeCode big = TypeCodeHelper.createTypeCode(shapeType(ByteOrder.BIG_ENDIAN), true);
        TypeCode little = TypeCodeHelper.createTypeCode(shapeType(ByteOrder.LITTLE_ENDIAN), false);

        assertEquals("struct Shape { string<64> color; long x; }", big.toString());
        // Comparing the text of both types shows that the little-endian bytes, read with false,
        // give the same type as the big-endian bytes read with true.
        assertEquals(big.toString(), little.toString());
        assertEquals(1, little.find_member_by_name("x"));
        // A member name the type lacks throws BadKind rather than returning an index.
        assertThrows(BadKind.class, () -> big.find_member_by_name("y"));
    }

    @Test
    public void sampleInfoCrossesNativeMemory() throws ReflectiveOperationException {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Unsafe unsafe = (Unsafe) field.get(null);
        // The 48 bytes hold the four regions passed below, at offsets 0, 8, 24 and 40, which makes
        // them 8, 16, 16 and 8 bytes long.
        long memory = unsafe.allocateMemory(48);
        SampleInfo sent = new SampleInfo();
        sent.instance_state = 2;
        sent.valid_data = true;
        sent.source_timestamp.sec = 12345;
        sent.source_timestamp.nanosec = 6789;
        sent.instance_handle.get_valuesI()[15] = 12;
        sent.original_publication_virtual_guid.value[0] = 33;
        sent.original_publication_virtual_sequence_number.high = 22;
        sent.original_publication_virtual_sequence_number.low = -1;
        try {
            TypeCodeHelper.sampleInfoPushToNative(sent, memory, memory + 8, memory + 24,
                    memory + 40);
            SampleInfo received = new SampleInfo();
            // The 2 and true passed here are the same instance_state and valid_data values set on
            // sent above.
            TypeCodeHelper.sampleInfoPullFromNative(received, 2, true, memory, memory + 8,
                    memory + 24, memory + 40);
            assertEquals(sent, received);
        } finally {
            // Memory from allocateMemory is not garbage collected, so it is freed in finally even
            // when an assertion fails.
            unsafe.freeMemory(memory);
        }
    }
}
