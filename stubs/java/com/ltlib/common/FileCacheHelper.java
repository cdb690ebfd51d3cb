// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.common;

import com.alibaba.fastjson.JSON;
import com.ltlib.app.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Keeps each value as a JSON file in the app's files dir. */
public class FileCacheHelper {
    private static final FileCacheHelper instance = new FileCacheHelper();

    public static FileCacheHelper Instance() {
        return instance;
    }

    private File file(String key) {
        File dir = new File(AppHelper.getContext().getFilesDir(), "ltcache");
        dir.mkdirs();
        return new File(dir, key);
    }

    public void setData(Object obj, String key) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(JSON.toJSONString(obj).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(String key) throws IllegalAccessException, InstantiationException {
        File f = file(key);
        if (!f.exists()) return null;
        try (InputStream in = new FileInputStream(f)) {
            return (T) JSON.parse(new String(FileHelper.readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public void removeCache(String key) {
        file(key).delete();
    }
}
