/*
 * Reads a raw resource completely into memory and returns it as trimmed UTF-8 text.
 */
package calmevex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 raw 资源文本
 */
public class FileCopier {
    /**
     * @return 文本内容，读取失败时为空串
     */
    public static String readRaw(Context context, int rawRes) {
        // try-with-resources closes the stream on every path, including the failure return.
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once at the end, so multi-byte characters split across 4096-byte
            // chunks stay intact.
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            // An IOException is logged and turned into the empty string, so callers see a failed
            // read as empty text.
            e.printStackTrace();
            return "";
        }
    }
}
