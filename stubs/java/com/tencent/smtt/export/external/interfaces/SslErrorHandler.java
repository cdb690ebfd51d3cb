// Stand-in for the Tencent X5 web view library (not served by any registry): only the members this app calls.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
