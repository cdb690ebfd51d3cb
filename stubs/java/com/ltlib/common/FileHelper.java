// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.common;

import com.ltlib.app.AppHelper;
import com.ltlib.exception.CustomException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
    private static final FileHelper instance = new FileHelper();

    public static FileHelper Instance() {
        return instance;
    }

    public byte[] readAssert2Bytes(String name) throws CustomException {
        try (InputStream in = AppHelper.getContext().getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            throw new CustomException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
