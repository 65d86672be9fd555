// Stands in for BLESSED (com.welie.blessed), which no registry serves: only what this app calls.
package com.welie.blessed;

import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads integers from a byte array at a moving offset, or builds a value to write.
 */
public class BluetoothBytesParser {

    /** A signed 24-bit integer; the low nibble of a format is its size in bytes. */
    public static final int FORMAT_SINT24 = 0x23;

    private byte[] value;
    private int offset = 0;
    private final ByteOrder byteOrder;

    public BluetoothBytesParser(byte[] value) {
        this.value = value;
        this.byteOrder = ByteOrder.LITTLE_ENDIAN;
    }

    public BluetoothBytesParser(ByteOrder byteOrder) {
        this.value = new byte[0];
        this.byteOrder = byteOrder;
    }

    public int getUInt8() {
        return (int) read(1, byteOrder);
    }

    public int getUInt16() {
        return (int) read(2, byteOrder);
    }

    /** Values above Integer.MAX_VALUE come back negative, as an int holds them. */
    public int getUInt32() {
        return (int) read(4, byteOrder);
    }

    public int getIntValue(int formatType, ByteOrder order) {
        int size = formatType & 0xF;
        long unsigned = read(size, order);
        int shift = 64 - size * 8;
        return (int) ((unsigned << shift) >> shift);
    }

    public int getOffset() {
        return offset;
    }

    public void setString(String text) {
        value = text.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getValue() {
        return value;
    }

    private long read(int size, ByteOrder order) {
        long result = 0;
        for (int i = 0; i < size; i++) {
            int index = order == ByteOrder.LITTLE_ENDIAN ? offset + size - 1 - i : offset + i;
            result = (result << 8) | (value[index] & 0xFF);
        }
        offset += size;
        return result;
    }
}
