/*
 * Keeps one Socket.IO chat connection for the app and relays its server events to the rest of the
 * app over the default EventBus. Callers start with connectAndLogin or setSocketIOListener. If the
 * stored preferences say the user is logged in and in the foreground, and the device is online,
 * that opens the shared static socket and, half a second later, emits a login channel built from
 * stored ids and the current day. After the login emit, listeners for every server reply are
 * attached once each; most replies become MessageEvent posts named after the server event, while
 * login success updates state and calls the SocketIOListener. The connected and logged-in flags
 * and the retry counter are shared by all handlers, and the outbound emit methods do nothing until
 * a socket exists.
 */
package com.torraro.retail.socket.io;

import android.os.Handler;
import android.os.Looper;

import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SocketIO {
    private static final String TAG="SocketIO";
    /**
     * Created once by initSocket and kept for the life of the process; disConnect leaves it in
     * place, so a later connect reuses the same socket and the listeners already attached to it.
     */
    private static Socket mSocket;
    /**
     * Set by the connect handler and cleared on disconnect, connect error or timeout; isConnected
     * trusts it even when the socket itself reports not connected.
     */
    private static boolean mIsConnected;
    /**
     * True only between a parsed onLoginSuccess reply and the next disconnect, connect error,
     * timeout or onLoginError; login skips the emit while it is set.
     */
    private static boolean mIsLogin;

    private static SocketIO mSocketIO;
    /**
     * Profile returned by the server on login success; isMyself compares sender ids against its
     * id.
     */
    private static ChatLoginModel chatLoginModel;
    private static final int TIME_OUT = 20000;
    private static final String CHAT_USER_KEY = "userid";
    private static final String CHAT_COMPANY_KEY = "company_id";
    private static final String EVENT_OVER_RECONNECT = "EVENT_OVER_RECONNECT";
    private SocketIOListener mSocketIOListener;
    /**
     * Counts login attempts made while the socket was not connected; the connect error and timeout
     * handlers retry only while it is below 5, and it is reset to 0 on disconnect and on login
     * success.
     */
    private int countConnect = 0;

    /**
     * Each listener field stays null until its handler is first attached; the null checks in the
     * register methods rely on this so repeated logins attach each handler only once.
     */
    private Emitter.Listener onLoginSuccess;
    private Emitter.Listener onLoginError;

    private Emitter.Listener onSendChatSuccess;
    private Emitter.Listener onSendChatError;

    private Emitter.Listener onGetHistorySuccess;
    private Emitter.Listener onGetHistoryError;

    private Emitter.Listener onSearchHistorySuccess;
    private Emitter.Listener onSearchHistoryError;

    private Emitter.Listener onGetRecentSuccess;
    private Emitter.Listener onGetRecentError;

    private Emitter.Listener onDeletedMessage;
    private Emitter.Listener onEditedMessage;
    private Emitter.Listener onDeleteRecentSuccess;
    private Emitter.Listener onDeleteRecentError;
    /**
     * Callback from the latest deleteRecentChat call; the delete-history handlers read it when the
     * reply arrives, so a newer call replaces the older callback.
     */
    private SocketListener mDeleteRecentListener;
    private Emitter.Listener searchFriendSuccess;
    private Emitter.Listener searchFriendError;

    private Emitter.Listener onEditMessageSuccess;
    private Emitter.Listener onEditMessageError;

    private Emitter.Listener messageReadSuccess;


    private Emitter.Listener getMsgSuccess;

    private Emitter.Listener onDeleteMessageSuccess;
    private Emitter.Listener onDeleteMessageError;

    private Emitter.Listener onMemberOnline;


    private static Emitter.Listener onConnect;
    private Emitter.Listener onDisconnect;
    private Emitter.Listener onConnectError;
    private Emitter.Listener setReadMsgSuccess;
    private Emitter.Listener setReadMsgError;
    private Emitter.Listener setUnReadMsgSuccess;
    private Emitter.Listener setUnReadMsgError;

    /**
     * Lazily creates the single instance on first call and returns the same one afterward; the
     * socket and the flags it uses are static as well.
     */
    public static SocketIO getInstance() {
        if(mSocketIO == null) {
            mSocketIO = new SocketIO();
        }
        return mSocketIO;
    }

    /**
     * Creates the socket if needed, attaches the connection-state handlers and starts connecting;
     * it does not log in, which happens in connectAndLogin's delayed task or an explicit login
     * call.
     */
    public void connect() {
        Log.i(TAG, "connect ");
        initSocket();
        if(onConnect == null) {
            onConnect = args -> {
                Log.e(TAG, "onConnected mIsLogin:" + mIsLogin);
                mIsConnected = true;
            };
            mSocket.on("connect", onConnect);
        }

        if(onDisconnect == null){
            onDisconnect = args -> {
                Log.e(TAG, "onDisconnect:" + Arrays.toString(args));
                // The disconnect event is posted before the flags are cleared, and the counter
                // reset gives the next reconnect cycle five fresh attempts.
                sendEventBus("disconnect", args);
                mIsLogin = false;
                mIsConnected = false;
                countConnect = 0;
            };
            mSocket.on("disconnect", onDisconnect);
        }

        if(onConnectError == null) {
            onConnectError = args -> {
                mIsConnected = false;
                mIsLogin = false;

                // A first argument whose text is exactly timeout is posted as a timeout event; any
                // other reason is posted as error.
                if(args != null && args[0] != null && args[0].toString().equals("timeout")){
                    Log.e(TAG, "Reconnect:" + String.valueOf(args[0]));
                    sendEventBus("timeout", args);
                }else{
                    sendEventBus("error", args);
                }

                // Retries go through connectAndLogin, so they still stop when the user is logged
                // out, the app is in the background, the device is offline or the socket already
                // reports connected.
                if(countConnect < 5){
                    connectAndLogin();
                }
            };
            mSocket.on("connect_error", onConnectError);
        }

        // Handled like a timeout connect error: both flags are cleared and a retry goes through
        // connectAndLogin while the counter is below 5.
        mSocket.on("connect_timeout", args -> {
            Log.e( TAG, "Socket timeout");
            mIsLogin = false;
            mIsConnected = false;
            sendEventBus("timeout", args);

            if(countConnect < 5){
                connectAndLogin();
            }
        });

        mSocket.connect();
    }

    /**
     * Every early return leaves the socket untouched, so nothing connects for a logged-out or
     * backgrounded app, an offline device or an already connected socket.
     */
    public void connectAndLogin() {

        if(!PreferenceHelper.getInstance(AppHelper.getAppContext()).getIsLogin()){
            return ;
        }

        if(PreferenceHelper.getInstance(AppHelper.getAppContext()).getIsBackGround()){
            return ;
        }

        if(!AppHelper.isOnline()){
            return ;
        }

        if(isConnected()){
            return ;
        }

        Log.i(TAG, "connectAndLogin " + AppUtils.calledFrom());

        // connect returns before the connection is made, which is why login is deferred below
        // instead of called here.
        connect();

        if(mIsLogin){
            return ;
        }

        // The 500 ms delay on the main thread gives the connection a head start; if the socket is
        // still not connected by then, login counts a failed attempt and calls back into this
        // method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The day is formatted as yyyyMMdd with Locale.US so its digits are ASCII on any
                // device locale; it is hashed into the login channel, so the channel changes when
                // the local day changes.
                String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis()));
                String userId = AppHelper.sp.getString(CHAT_USER_KEY, "");
                String companyId = AppHelper.sp.getString(CHAT_COMPANY_KEY, "");
                login(2, userId, companyId, today);
            }
        }, 500);
    }

    /**
     * Only asks the socket to disconnect; the flags and counter are cleared by the disconnect
     * handler when the event arrives, and the socket object is kept.
     */
    public void disConnect() {
        Log.i(TAG, "disConnect calledFrom: " + AppUtils.calledFrom());
        if(mSocket != null){
            mSocket.disconnect();
        }
    }

    /**
     * The body runs only while the static socket is null, so the options and the URL from
     * HttpRetrofitClientBase are read once per process.
     */
    private void initSocket() {
        if(mSocket == null) {
            try {
                // Trust manager that only checks the validity period of the server certificate
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(
                                    java.security.cert.X509Certificate[] chain,
                                    String authType) throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(
                                    java.security.cert.X509Certificate[] chain,
                                    String authType) throws CertificateException {
                                // A null or empty chain fails with IllegalArgumentException rather
                                // than CertificateException, and only the first certificate in the
                                // chain is checked.
                                if (chain == null) {
                                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                                }

                                if (chain.length<= 0) {
                                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                                }

                                try {
                                    chain[0].checkValidity();
                                } catch (final Exception e) {
                                    throw new CertificateException("Certificate not valid or trusted.");
                                }

                            }

                            @Override
                            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                                return new java.security.cert.X509Certificate[0];
                            }
                        }
                };
                SSLContext mySSLContext = null;
                try {
                    mySSLContext = SSLContext.getInstance("TLS");
                    if(mySSLContext != null){
                        mySSLContext.init(null, trustAllCerts, new SecureRandom());
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }

                // The same OkHttpClient is set as the library-wide default for both calls and
                // WebSockets and as this socket's WebSocket factory.
                OkHttpClient client = new OkHttpClient.Builder().build();
                IO.setDefaultOkHttpWebSocketFactory(client);
                IO.setDefaultOkHttpCallFactory(client);
                IO.Options opts = new IO.Options();
                // forceNew gives this socket its own manager; with reconnection on, the library
                // itself retries up to 10 times, separately from countConnect.
                opts.forceNew = true;
                opts.reconnection = true;
                opts.reconnectionAttempts = 10;
                opts.webSocketFactory = client;
                mSocket = IO.socket(HttpRetrofitClientBase.getInstance().getChatUrl(), opts);
            } catch (URISyntaxException e) {
                // A malformed chat URL is rethrown unchecked, so connect fails with a
                // RuntimeException and mSocket stays null.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * True when the socket reports connected or the connect handler's flag is still set, so it
     * stays true until a disconnect or error handler clears the flag.
     */
    public boolean isConnected(){
        return (mSocket != null && mSocket.connected()) || mIsConnected;
    }

    public boolean isLogin(){
        return (mSocket != null) && mIsLogin;
    }

    /**
     * Emits the login only on a connected socket that is not yet logged in; otherwise it retries
     * or gives up. For example, while countConnect is 0 to 4 each call retries and increments it,
     * and at 5 it posts EVENT_OVER_RECONNECT until a disconnect or login success resets the
     * counter.
     */
    public void login(int deviceId, String userId, String companyId, String today) {

        if(!isConnected()){
        Log.e(TAG, "Socket Error And reconnect : " + countConnect);
            if(countConnect < 5){
            connectAndLogin();
                // The retry's own login runs 500 ms later, after this increment, so each pass
                // through here raises the count by one.
                countConnect++;
        }else{
                sendEventBus(EVENT_OVER_RECONNECT, new Object());
            }
            return;
        }
        Log.e(TAG, "Socket Error And reconnect mIsLogin: " + mIsLogin);
        if(mIsLogin){
            return;
        }

        String key = "CHAT_SECRET_KEY_PLACEHOLDER";
        // Post sendLogin info to socket
        String channel = deviceId+ ":" + userId + ":" + companyId + ":" + CommonUtils.md5(userId + key+ today);

        Log.i(TAG, "login: " + deviceId + ":" + userId + ":" + companyId);

        // SocketUtils encodes the whole channel, which then goes out as the single argument of the
        // login event.
        String base64 = SocketUtils.sendingSideBase64(channel);
            mSocket.emit("login", base64);
        // Listeners are attached right after the emit; the null guards in each register method
        // keep later logins from adding duplicates.
        registerEvent();
    }

    /**
     * Attaches handlers for every server reply the app uses; most forward the event name and
     * arguments unchanged through sendEventBus.
     */
    private void registerEvent() {
        loginEvent();
        sendChatEvent();
        getHistoryEvent();
        searchHistoryEvent();
        getRecentEvent();
        searchFriendEvent();
        getMsgEvent();
        setReadMsgEvent();
        setUnReadMsgEvent();
        onMemberOnline();
        deleteMessageEvent();
        onEditMessageEvent();
        onDeletedMessage();
        onEditedMessage();
        if(messageReadSuccess == null){
            messageReadSuccess = args -> sendEventBus("messageReadSuccess", args);
            mSocket.on("messageReadSuccess", messageReadSuccess);
        }
    }

    private void loginEvent() {
        if(onLoginSuccess == null){
            onLoginSuccess = args -> {
                try{
                    Log.i(TAG, "login success: " + String.valueOf(args[0]));
                    Gson gson = new Gson();
                    // The first argument is parsed as JSON into ChatLoginModel; if parsing or the
                    // listener throws, the exception is only logged, and the flag, unread request
                    // or counter reset after that point do not happen.
                    chatLoginModel = gson.fromJson(args[0].toString(), ChatLoginModel.class);
                    mIsLogin = true;
                    if(mSocketIOListener != null) {
                        mSocketIOListener.loginSuccess(chatLoginModel);
                    }
                    // The unread count reply arrives later as onGetUnreadMsgCountSuccess through
                    // the handler attached in setUnReadMsgEvent.
                    getUnRead();
                    countConnect = 0;
                }catch (Exception e){
                    Log.i(TAG, "login success Exception: " + e);
                }
            };
            mSocket.on("onLoginSuccess", onLoginSuccess);
        }

        if(onLoginError == null){
            onLoginError = args -> {
                Log.e(TAG, "Receiving onLoginError:" + (Integer) args[0]);
                // Only the login flag is cleared; the error is logged but not posted to the bus,
                // so subscribers are not told.
                mIsLogin = false;
            };
            mSocket.on("onLoginError", onLoginError);
        }
    }

    private void sendChatEvent() {
        if(onSendChatSuccess == null) {
            onSendChatSuccess = args -> {
                sendEventBus("onSendMessageSuccess", args);
            };
            mSocket.on("onSendMessageSuccess", onSendChatSuccess);
        }

        if(onSendChatError == null){
            onSendChatError = args -> sendEventBus("onSendMessageError", args);
            mSocket.on("onSendMessageError", onSendChatError);
        }
    }

    private void getHistoryEvent() {
        if(onGetHistorySuccess == null){
            onGetHistorySuccess = args -> {
                Log.e(TAG, "onGetHistorySuccess: " + String.valueOf(args[0]));
                sendEventBus("onGetHistorySuccess", args);
            };
            mSocket.on("onGetHistorySuccess", onGetHistorySuccess);
        }

        if(onGetHistoryError == null){
            onGetHistoryError = args -> sendEventBus("onGetHistoryError", args);
            mSocket.on("onGetHistoryError", onGetHistoryError);
        }
    }

    private void searchHistoryEvent() {
        if(onSearchHistorySuccess == null){
            onSearchHistorySuccess = args -> sendEventBus("onSearchHistorySuccess", args);
            mSocket.on("onSearchHistorySuccess", onSearchHistorySuccess);
        }

        if(onSearchHistoryError == null){
            onSearchHistoryError = args -> sendEventBus("onSearchHistoryError", args);
            mSocket.on("onSearchHistoryError", onSearchHistoryError);
        }
    }

    private void getRecentEvent() {
        if(onGetRecentSuccess == null){
            onGetRecentSuccess = args -> {
                sendEventBus("onGetRecentSuccess", args);
            };
            mSocket.on("onGetRecentSuccess", onGetRecentSuccess);
        }

        if(onGetRecentError == null){
            onGetRecentError = args -> sendEventBus("onGetRecentError", args);
            mSocket.on("onGetRecentError", onGetRecentError);
        }
    }

    /**
     * Stores the callback before the null checks, so even when the handlers already exist, the
     * next delete-history reply goes to this callback.
     */
    private void onDeleteRecentEventListener(SocketListener socketListener) {
        mDeleteRecentListener = socketListener;
        if(onDeleteRecentSuccess == null){
            onDeleteRecentSuccess = args -> {
                SocketListener listener = mDeleteRecentListener;
                if(listener != null){
                    listener.onSuccess(args);
                }
            };
            mSocket.on("onDeleteHistorySuccess", onDeleteRecentSuccess);
        }

        if(onDeleteRecentError == null){
            onDeleteRecentError = args -> {
                SocketListener listener = mDeleteRecentListener;
                if(listener != null){
                    listener.onFailure(args);
                }
            };
            mSocket.on("onDeleteHistoryError", onDeleteRecentError);
        }
    }

    private void onMemberOnline() {
        if(onMemberOnline == null) {
            onMemberOnline = args -> {
                sendEventBus("onMemberOnline", args);
            };
            mSocket.on("onMemberOnline", onMemberOnline);
            // The logout handler is attached inside the same guard, so both presence events are
            // registered together, once.
            mSocket.on("onMemberLogout", args -> {
                sendEventBus("onMemberLogout", args);
            });
        }
    }

    private void searchFriendEvent() {
        if(searchFriendSuccess == null) {
            searchFriendSuccess = args -> {
                sendEventBus("onSearchPeopleSuccess", args);
            };
            mSocket.on("onSearchPeopleSuccess", searchFriendSuccess);
        }

        if(searchFriendError == null) {
            searchFriendError = args -> {
                sendEventBus("onSearchPeopleError", args);
            };
            mSocket.on("onSearchPeopleError", searchFriendError);
        }
    }

    private void onEditMessageEvent() {
        if(onEditMessageSuccess == null) {
            onEditMessageSuccess = args -> {
                sendEventBus("onEditMessageSuccess", args);
            };
            mSocket.on("onEditMessageSuccess", onEditMessageSuccess);
        }

        if(onEditMessageError == null) {
            onEditMessageError = args -> {
                sendEventBus("onEditMessageError", args);
            };
            mSocket.on("onEditMessageError", onEditMessageError);
        }
    }

    private void onDeletedMessage() {
        if(onDeletedMessage == null) {
            onDeletedMessage = args -> {
                sendEventBus("messageDeleted", args);
            };
            mSocket.on("messageDeleted", onDeletedMessage);
        }
    }

    private void onEditedMessage() {
        if(onEditedMessage == null) {
            onEditedMessage = args -> {
                sendEventBus("messageEdited", args);
            };
            mSocket.on("messageEdited", onEditedMessage);
        }
    }


    private void deleteMessageEvent() {
        if(onDeleteMessageError == null) {
            onDeleteMessageError = args -> {
                sendEventBus("onDeleteMessageError", args);
            };
            mSocket.on("onDeleteMessageError", onDeleteMessageError);
        }

        if(onDeleteMessageSuccess == null) {
            onDeleteMessageSuccess = args -> {
                sendEventBus("onDeleteMessageSuccess", args);
            };
            mSocket.on("onDeleteMessageSuccess", onDeleteMessageSuccess);
        }
    }

    private void getMsgEvent() {
        if(getMsgSuccess == null) {
            getMsgSuccess = args -> {
                sendEventBus("newMessage", args);
            };
            mSocket.on("newMessage", getMsgSuccess);
        }
    }

    /**
     * False before the first login success, because chatLoginModel is still null then.
     */
    public boolean isMyself(int senderId) {
        return chatLoginModel != null && chatLoginModel.getId() == senderId;
    }

    /**
     * Like the other emit methods, this sends nothing while the socket was never created and does
     * not check connection or login state; the reply comes back on the bus as onSendMessageSuccess
     * or onSendMessageError.
     */
    public void sendChat(int senderId, int receiverId, String message, int messageType) {
        if(mSocket != null){
            mSocket.emit("sendMessage", senderId, receiverId, message, messageType);
        }
    }

    public void editMessage(int messageId, String send_message) {
        if(mSocket != null){
            mSocket.emit("editMessage", messageId, send_message);
        }
    }

    public void editMessage(int messageId, String send_message, JSONObject jsonObject) {
        if(mSocket != null){
            mSocket.emit("editMessage", messageId, send_message, jsonObject);
        }
    }

    /**
     * Uses the same sendMessage event as sendChat, with the message data object added as a fifth
     * argument.
     */
    public void sendImage(int senderId, int receiverId, String message, int messageType, JSONObject msgData) {
        if(mSocket != null){
            mSocket.emit("sendMessage", senderId, receiverId, message, messageType, msgData);
        }
    }

    public void getHistory(int senderId, int receiverId, int start, int length) {
        if(mSocket != null){
            mSocket.emit("getHistory", senderId, receiverId, start, length);
        }
    }

    public void searchHistory(int sender_id, int receiver_id, int page, int pageSize) {
        if(mSocket != null){
            mSocket.emit("searchHistory", sender_id, receiver_id, 0, 5);
        }
    }

    public void deleteMessage(int messageId) {
        if(mSocket != null){
            mSocket.emit("deleteMessage", messageId);
        }
    }

    public void getUnRead() {
        if(mSocket != null){
            mSocket.emit("getUnreadMsgCount");
        }
    }

    public void setReadMsg(int senderId, JSONArray chatIds) {
        if(mSocket != null){
            Log.d("Sang", "setReadMsg array: " + chatIds);
            mSocket.emit("setMessageRead", senderId, chatIds);
        }
    }

    public void getRecent(String searchText) {
        if(mSocket != null){
            mSocket.emit("getRecent", searchText);
        }
    }

    public void searchFriend(String term, int page, int pageSize) {
        if(mSocket != null){
            mSocket.emit("searchPeople", term, page, pageSize);
        }
    }

    /**
     * The callback is stored before the emit so a fast reply still reaches it; if the socket does
     * not exist, nothing is stored or sent.
     */
    public void deleteRecentChat(int senderId, int receiverId, SocketListener socketListener) {
        if(mSocket != null){
            onDeleteRecentEventListener(socketListener);
            mSocket.emit("deleteHistory", senderId, receiverId);
        }
    }

    /**
     * Subscribers tell events apart by the socket event name; a handler's argument array passed in
     * becomes the event's arguments unchanged, while the single object posted with
     * EVENT_OVER_RECONNECT is wrapped in a one-element array.
     */
    private void sendEventBus(String socketEvent, Object... args) {
        MessageEvent event = new MessageEvent();
            event.setSocketEvent(socketEvent);
            event.setArgs(args);
        EventBus.getDefault().post(event);
    }

    /**
     * Replaces any earlier listener and runs connectAndLogin when the socket is not connected, so
     * setting a listener is also an entry point for logging in.
     */
    public void setSocketIOListener(SocketIOListener listener){
        mSocketIOListener = listener;

        if(!isConnected()){
            connectAndLogin();
        }
    }

    private void setReadMsgEvent() {
        if(setReadMsgSuccess == null) {
            setReadMsgSuccess = args -> {
                sendEventBus("onSetMessageReadSuccess", args);
            };
            mSocket.on("onSetMessageReadSuccess", setReadMsgSuccess);
        }

        if(setReadMsgError == null){
            setReadMsgError = args -> {
                sendEventBus("onSetMessageReadError", args);
            };
            mSocket.on("onSetMessageReadError", setReadMsgError);
        }
    }

    /**
     * These handlers forward the replies to the getUnreadMsgCount request sent by getUnRead.
     */
    private void setUnReadMsgEvent() {
        if(setUnReadMsgSuccess == null) {
            setUnReadMsgSuccess = args -> {
                sendEventBus("onGetUnreadMsgCountSuccess", args);
            };
            mSocket.on("onGetUnreadMsgCountSuccess", setUnReadMsgSuccess);
        }

        if(setUnReadMsgError == null){
            setUnReadMsgError = args -> {
                sendEventBus("onGetUnreadMsgCountError", args);
            };
            mSocket.on("onGetUnreadMsgCountError", setUnReadMsgError);
        }
    }
}
