package com.xy.vpnsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stops the tunnel and finishes with RESULT_OK.
 */
public class DisconnectVPN extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xyOpenSdk.getInstance().stopProxy(this);
        setResult(RESULT_OK);
        finish();
    }
}
