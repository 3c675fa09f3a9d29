package com.torraro.retail.chat;

import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/** Another user's phone on the stand-in's chat socket: logs in as the app does and writes to a colleague. */
final class Colleague {
    private final Socket socket;
    private final AppDriver app;
    private volatile boolean loggedIn;
    private volatile Integer chatId;
    private volatile int deleted;

    Colleague(AppDriver app, int userId) throws Exception {
        this.app = app;
        IO.Options opts = new IO.Options();
        opts.forceNew = true;
        socket = IO.socket(TestServer.url(), opts);
        socket.on("onLoginSuccess", a -> loggedIn = true);
        socket.on("onSearchHistorySuccess", a -> chatId = Integer.parseInt(String.valueOf(a[0])));
        socket.on("onDeleteHistorySuccess", a -> deleted++);
        socket.on(Socket.EVENT_CONNECT, a -> {
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            String channel = "2:" + userId + "::" + md5(userId + "CHAT_SECRET_KEY_PLACEHOLDER" + day);
            socket.emit("login", Base64.getEncoder().encodeToString(channel.getBytes(StandardCharsets.UTF_8)));
        });
        socket.connect();
        app.waitUntil("colleague " + userId + " on the chat", () -> loggedIn);
    }

    /** Writes to a user once the user's phone is on the chat: asks the chat id as the app does (searchHistory), then sends. */
    void send(int toUserId, String text) {
        app.waitUntil("user " + toUserId + " on the chat", () -> TestServer.get().chat().getOnlineUsers().contains(String.valueOf(toUserId)));
        chatId = null;
        socket.emit("searchHistory", toUserId, 1, 0, 5);
        app.waitUntil("chat id", () -> chatId != null);
        socket.emit("sendMessage", chatId, 1, text, 0);
    }

    /** Deletes this user's chat with each of these users from the recent chats, as a swipe in the app does (deleteHistory). */
    void deleteChatsWith(int... userIds) {
        int before = deleted;
        for (int other : userIds) {
            socket.emit("deleteHistory", 0, other);
        }
        app.waitUntil("chats deleted", () -> deleted == before + userIds.length);
    }

    void close() {
        socket.disconnect();
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
