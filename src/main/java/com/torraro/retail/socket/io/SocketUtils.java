/*
 * Turns chat text into single-line Base64 of its UTF-8 bytes, so the socket payload carries no
 * line breaks.
 */
package com.torraro.retail.socket.io;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes what the chat socket is sent.
 */
public class SocketUtils {

    /**
     * The Base64 form of the UTF-8 bytes of the text, on one line.
     */
    public static String sendingSideBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
