/*
 * Reads options data, overriding the BinaryBuffer variant reader so each variant is an int type
 * tag followed by its payload.
 */
package com.welvitro.testing;

public class OptionsReader extends BinaryBuffer {
    public OptionsReader(byte[] data) {
        super(data);
    }

    private static final int TYPE_INT = 0;
    private static final int TYPE_STRING = 1;
    private static final int TYPE_LONG = 2;
    private static final int TYPE_UNUSED = 4;
    private static final int TYPE_BOOLEAN = 5;
    private static final int TYPE_BYTES = 3;
    private static final int MAX_LENGTH = 0x8000;

    @Override
    public Variant readVariant() {
        // A boolean takes one byte, and any nonzero value means true. A tag with no case here,
        // including TYPE_UNUSED, gives an empty Variant after consuming only the tag.
        int type = readInt();

        switch (type) {
            case TYPE_BOOLEAN:
                return new Variant(this.readByte() == 0 ? false : true);
            case TYPE_BYTES:
                return new Variant(readByteArray());
            case TYPE_INT:
                return new Variant(readInt());
            case TYPE_LONG:
                return new Variant(readLong());
            case TYPE_STRING:
                return new Variant(readString());
        }

        return new Variant();
    }
}
