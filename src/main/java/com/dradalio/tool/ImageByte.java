/*
 * A growable byte buffer: each write copies bytes in at a cursor and enlarges the backing array
 * when needed. getData returns that backing array itself, which is at least as long as the
 * furthest write.
 */
package com.dradalio.tool;

import java.io.IOException;
import java.io.InputStream;

public class ImageByte {
    public static final int BIG_ENDIAN = 0;
    private byte[] data;
    private int position;

    public ImageByte() {
        this(new byte[0]);
    }

    public ImageByte(byte[] bs) {
        this.data = bs;
        reset();
    }

    public byte[] getData() {
        return this.data;
    }

    public void reset() {
        this.position = 0;
    }

    /**
     * Resizes by copying into a new array, which cuts off the tail or pads it with zeros, and
     * pulls the cursor back if it would lie past the new end.
     */
    public void setLength(int length) {
        if (length != this.data.length) {
            byte[] old = this.data;
            this.data = new byte[length];
            System.arraycopy(old, 0, this.data, 0, Math.min(old.length, length));
            if (this.position > length) {
                this.position = length;
            }
        }
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns -1; the stream is left open.
     */
    public void write(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8192];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    public void write(byte[] bytes, int offset, int length) {
        if (length != 0) {
            // The array grows to exactly the needed size: position 10 plus 5 bytes on a 12-byte
            // array gives 15.
            if (this.position + length > this.data.length) {
                setLength(this.position + length);
            }
            System.arraycopy(bytes, offset, this.data, this.position, length);
            this.position += length;
        }
    }
}
