package com.taltato.elag_app.geschichten;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ZipUtil {
    private ZipUtil() {
    }

    /**
     * Copies everything left in the input to the output. Neither stream is closed.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }
}
