/*
 * Receives the server's login profile after a login reply is parsed.
 */
package com.torraro.retail.socket.io;

public interface SocketIOListener {
    void loginSuccess(ChatLoginModel chatLoginModel);
}
