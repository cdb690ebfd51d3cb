// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.listener;

import android.os.Message;

public interface DataServiceListener {
    void sendMessage(Message msg);
}
