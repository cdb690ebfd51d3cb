// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.app;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    private static final DataHolder instance = new DataHolder();
    private final Map<String, Object> map = Collections.synchronizedMap(new HashMap<String, Object>());

    public static DataHolder Instance() {
        return instance;
    }

    public void setData(String key, Object value) {
        map.put(key, value);
    }

    public Object getData(String key) {
        return map.get(key);
    }

    public void remove(String key) {
        map.remove(key);
    }
}
