/*
 * Reads a whole asset file from the application's assets into a String, returning null for a null
 * name.
 */
package com.lorvalio.abroad.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    public static String readFileFromAssets(String fileName) throws IOException {
        if (fileName == null)
            return null;
        // A missing asset makes open throw an IOException, which passes to the caller.
        InputStream is = Utils.getApp().getAssets().open(fileName);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        //释放资源
        outStream.close();
        is.close();
        // The collected bytes are decoded with the platform default charset.
        return outStream.toString();

    }
}
