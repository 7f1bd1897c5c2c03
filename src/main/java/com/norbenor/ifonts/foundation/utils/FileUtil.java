package com.norbenor.ifonts.foundation.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The whole asset as text in the given charset. A missing asset or a read error reaches the
     * caller.
     */
    public static String readAssetsFileContent(String fileName, String charsetName, Context context)
            throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString(charsetName);
        } finally {
            in.close();
        }
    }
}
