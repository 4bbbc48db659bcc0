package com.elraro.musicplayer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the attached picture (album art) from the ID3v2 tag at the start of an MP3 file.
 * Handles v2.2 (PIC frames, 3-byte ids and sizes), v2.3 (APIC, plain 4-byte sizes) and v2.4
 * (APIC, syncsafe sizes). Unsynchronised tags and compressed frames are not undone.
 */
public class Mp3Id3V2Info {

    private Bitmap picture = null;

    /**
     * Reads the tag from the start of the file (the file position is moved) and decodes the
     * first picture frame found.
     */
    public Mp3Id3V2Info(RandomAccessFile file) throws IOException {
        if (file.length() < 10) {
            return;
        }
        byte[] header = new byte[10];
        file.seek(0);
        file.readFully(header);
        int version = header[3];
        if (header[0] != 'I' || header[1] != 'D' || header[2] != '3' || version < 2 || version > 4) {
            return;
        }
        int tagSize = (int) Math.min(syncsafe(header, 6), file.length() - 10);
        byte[] tag = new byte[tagSize];
        file.readFully(tag);

        int pos = 0;
        if (version > 2 && (header[5] & 0x40) != 0) {
            // Extended header: its size excludes the 4 size bytes in v2.3, includes them in v2.4.
            pos = version == 3 ? 4 + (int) bigEndian(tag, 0, 4) : (int) syncsafe(tag, 0);
        }
        int idLen = version == 2 ? 3 : 4;
        int headerLen = version == 2 ? 6 : 10;
        String pictureId = version == 2 ? "PIC" : "APIC";
        while (pos + headerLen <= tagSize && tag[pos] != 0) {
            String id = new String(tag, pos, idLen, "ISO-8859-1");
            long size;
            if (version == 2) {
                size = bigEndian(tag, pos + 3, 3);
            } else if (version == 3) {
                size = bigEndian(tag, pos + 4, 4);
            } else {
                size = syncsafe(tag, pos + 4);
            }
            int start = pos + headerLen;
            if (start + size > tagSize) {
                return;
            }
            if (id.equals(pictureId)) {
                picture = decodePicture(tag, start, start + (int) size, version);
                return;
            }
            pos = start + (int) size;
        }
    }

    /** The album art, or null when the file has no tag, no picture frame or is too short. */
    public Bitmap getPicture() {
        return picture;
    }

    /** Skips encoding, MIME type / image format, picture type and description, then decodes. */
    private static Bitmap decodePicture(byte[] tag, int pos, int end, int version) {
        int encoding = tag[pos++];
        if (version == 2) {
            pos += 3;
        } else {
            while (pos < end && tag[pos] != 0) {
                pos++;
            }
            pos++;
        }
        pos++; // picture type
        if (encoding == 1 || encoding == 2) {
            // UTF-16 description ends with two zero bytes on a 2-byte boundary.
            while (pos + 1 < end && (tag[pos] != 0 || tag[pos + 1] != 0)) {
                pos += 2;
            }
            pos += 2;
        } else {
            while (pos < end && tag[pos] != 0) {
                pos++;
            }
            pos++;
        }
        if (pos >= end) {
            return null;
        }
        return BitmapFactory.decodeByteArray(tag, pos, end - pos);
    }

    private static long syncsafe(byte[] b, int off) {
        return ((b[off] & 0x7f) << 21) | ((b[off + 1] & 0x7f) << 14) | ((b[off + 2] & 0x7f) << 7) | (b[off + 3] & 0x7f);
    }

    private static long bigEndian(byte[] b, int off, int len) {
        long value = 0;
        for (int i = 0; i < len; i++) {
            value = (value << 8) | (b[off + i] & 0xff);
        }
        return value;
    }
}
