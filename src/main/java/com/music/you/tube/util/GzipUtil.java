package com.music.you.tube.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
    /**
     * Copies the whole decompressed stream to outputStream in 400-byte chunks. Closing the gzip
     * stream, also when a read fails, closes inputStream; outputStream stays open. Input that is
     * not gzip throws IOException.
     */
    public static void decompressStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        try (GZIPInputStream zis = new GZIPInputStream(inputStream)) {
            byte[] buffer = new byte[400];
            while (true) {
                int length = zis.read(buffer, 0, buffer.length);
                if (length == -1) {
                    break;
                }
                outputStream.write(buffer, 0, length);
            }
        }
    }

    public static byte[] decompress(byte[] compressed) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(compressed);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        decompressStream(inputStream, outputStream);
        // The bytes are taken before close; closing a ByteArrayOutputStream has no effect on its
        // contents.
        byte[] decompressed = outputStream.toByteArray();
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        return decompressed;
    }
}
