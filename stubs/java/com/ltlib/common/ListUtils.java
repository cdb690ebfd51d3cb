// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.common;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
