/*
 * Callback for one delete-history reply, receiving the server's raw arguments.
 */
package com.torraro.retail.socket.io;

public interface SocketListener {
    void onFailure(Object... args);
    void onSuccess(Object... args);
}
