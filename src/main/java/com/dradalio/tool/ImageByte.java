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

    public void setLength(int i) {
        if (i != this.data.length) {
            byte[] bs = this.data;
            this.data = new byte[i];
            System.arraycopy(bs, 0, this.data, 0, Math.min(bs.length, i));
            if (this.position > i) {
                this.position = i;
            }
        }
    }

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

    public void write(byte[] bs, int i, int i2) {
        if (i2 != 0) {
            if (this.position + i2 > this.data.length) {
                setLength(this.position + i2);
            }
            System.arraycopy(bs, i, this.data, this.position, i2);
            this.position += i2;
        }
    }
}
