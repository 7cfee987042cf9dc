/*
 * Copies src to dst in 8 KB chunks, truncating any existing dst. try-with-resources closes both
 * streams even when a read or write throws, and the IOException reaches the caller.
 */
package calmevex.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制
 */
public class FileCopier {
    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of file. Writing just n bytes avoids copying stale
            // buffer bytes after a short final read.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
