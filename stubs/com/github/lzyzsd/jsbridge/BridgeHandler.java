/* Stand-in for the JsBridge library's BridgeHandler (not served by any registry). */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
