// Stand-in for the DDS Java API's CdrInputStream: written from its callers in this project.
package com.lornevex.dds.cdr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads CDR-encoded values from a buffer: a 4-byte integer sits at a multiple of 4 from the
 * buffer's start, and a string is its length (counting the closing NUL), its bytes and the NUL.
 */
public class CdrInputStream {

    private final ByteBuffer _buffer;

    public CdrInputStream(byte[] buffer, boolean bigEndian) {
        _buffer = ByteBuffer.wrap(buffer);
        _buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    }

    public int read_long() {
        _buffer.position((_buffer.position() + 3) & ~3);
        return _buffer.getInt();
    }

    public String read_string() {
        int length = read_long();
        String value = new String(_buffer.array(), _buffer.position(), length - 1,
                StandardCharsets.UTF_8);
        _buffer.position(_buffer.position() + length);
        return value;
    }
}
