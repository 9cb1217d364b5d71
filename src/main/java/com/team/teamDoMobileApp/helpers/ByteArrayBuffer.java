/*
 * Growable byte array that collects bytes one at a time and returns a copy trimmed to the bytes
 * written. DownloadingFilesHelper uses it to hold a whole response body in memory before writing
 * it to disk.
 */
package com.team.teamDoMobileApp.helpers;

public final class ByteArrayBuffer {

    private byte[] buffer;

    private int len;

    ByteArrayBuffer(int capacity) {
        super();
        if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
        this.buffer = new byte[capacity];
    }


    public byte[] toByteArray() {
        byte[] b = new byte[this.len];
        if (this.len > 0) {
            System.arraycopy(this.buffer, 0, b, 0, this.len);
        }
        return b;
    }

    public int length() {
        return this.len;
    }

    /**
     * This only moves the logical end inside the current capacity and never grows the array; bytes
     * between the old and new length keep whatever the array held, zeros if never written.
     */
    public void setLength(int len) {
        if (len < 0 || len > this.buffer.length) {
            throw new IndexOutOfBoundsException();
        }
        this.len = len;
    }

    private void expand(int newlen) {
        // Capacity grows to double the old size or to newlen, whichever is larger: a full
        // 5000-byte buffer grows to 10000 on the next append, so single-byte appends stay cheap on
        // average.
        byte newbuffer[] = new byte[Math.max(this.buffer.length << 1, newlen)];
        System.arraycopy(this.buffer, 0, newbuffer, 0, this.len);
        this.buffer = newbuffer;
    }

    public void append(int b) {
        int newlen = this.len + 1;
        if (newlen  > this.buffer.length) {
            expand(newlen);
        }
        // The cast keeps the low 8 bits, so a stream value of 255 is stored as -1 and comes back
        // with the same bits from toByteArray.
        this.buffer[this.len] = (byte)b;
        this.len = newlen;
    }

    public boolean isEmpty() {
        return this.len == 0;
    }
}
