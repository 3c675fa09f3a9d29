/*
 * Runs a chat screen over a Socket.IO connection: it opens or looks up a chat, pages its history
 * in blocks of 20, sends text and photo messages, and applies edits, deletions, read receipts and
 * incoming messages. Requests go out through the SocketIO singleton, and answers arrive as
 * MessageEvent objects in onMessageEvent on a background EventBus thread. That method switches on
 * the event name and posts list and adapter updates to the UI thread. When the socket is not both
 * connected and logged in, actions wait in pendingSocketActions and run from the socket listener
 * after login. Photos are picked or taken, shrunk and re-encoded on Rx threads, and uploaded over
 * HTTP; the returned URL is then sent, or it replaces the message being edited when edit mode is
 * on.
 */
package com.torraro.retail.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.adapters.ChatAdapter;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.event.NetworkStateChangeEvent;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.models.ChatSurveyModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.socket.io.ChatContentModel;
import com.torraro.retail.socket.io.ChatMemberModel;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.ImageHelper;
import com.torraro.retail.utils.Log;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ActionSheet listener for the photo option sheet and ChatAdapter.IDeleteOrEdit, so
 * the adapter's delete and edit actions come back to onDeleteMessage and onEditMessage.
 */
public class ChatActivity extends BaseActivity implements ActionSheet.ActionSheetListener, ChatAdapter.IDeleteOrEdit {

    private static final String TAG = "ChatActivity";
    /**
     * Holds a Gson JSON string of a ChatMemberModel, and only the first startActivity overload
     * sets it; when it is present, searchHistory looks the chat up by member instead of by id.
     */
    private static final String EXTRA_CHAT_MEMBER = "ChatMemberModel";
    /**
     * These keys are read from the launch intent and also from the push-notification bundle
     * handled in onMessageEvent, so both senders must use the same names.
     */
    public static final String EXTRA_TO_ID = "EXTRA_TO_ID";
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_CHAT_PHOTO = "EXTRA_CHAT_PHOTO";
    public static final String EXTRA_CHAT_TYPE = "EXTRA_CHAT_TYPE";
    public static final String EXTRA_CHAT_CONTENT = "EXTRA_CHAT_CONTENT";

    @BindView(R.id.btn_send)
    ImageView btn_send;
    @BindView(R.id.ed_input_chat)
    CustomEditText ed_input_chat;
    @BindView(R.id.choice_img)
    ImageView choice_img;
    @BindView(R.id.rv_chat)
    RecyclerView rv_chat;
    @BindView(R.id.ll_option)
    LinearLayout ll_option;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_camera)
    LinearLayout ll_camera;
    @BindView(R.id.ll_album)
    LinearLayout ll_album;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_network_alert)
    TextView tv_network_alert;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.rl_edit_message)
    RelativeLayout rlEditMessage;
    @BindView(R.id.tv_old_message)
    TextView tvOldMessage;
    @BindView(R.id.imgCancelEdit)
    ImageView imgCancelEdit;

    /**
     * Offset of the next history page, advanced by 20 after each non-empty page; -1 means an empty
     * page came back and pull-to-refresh then stops at once.
     */
    private int page_Id;
    /**
     * Chat id used for sending and for history; it comes from EXTRA_TO_ID, from the
     * onSearchHistorySuccess reply, or from a push notification.
     */
    private int mChatId;
    /**
     * Chat type of the last history request, reused by pull-to-refresh and by read receipts.
     */
    private int mChatType;
    private ChatAdapter chatAdapter;
    private List<ChatContentModel> lsChatSurveyModels;
    private boolean isLoading = false;
    private boolean isRefresh = false;
    /**
     * Message chosen for editing; it is read only while isEditingMessage is true.
     */
    private ChatContentModel chatContentModelEdit;
    private boolean isEditingMessage = false;
    /**
     * Set when the screen opens offline, so onResume or a reconnect event runs searchHistory once
     * the network is back.
     */
    private boolean isHistoryPending = false;
    /**
     * Actions queued until the socket logs in; it is also the lock object for every access to
     * itself.
     */
    private final List<Runnable> pendingSocketActions = new ArrayList<>();


    /**
     * Tells onDismiss whether the sheet closed because an option was picked, in which case edit
     * mode must survive until the photo returns.
     */
    private boolean isClickingOptionImage = false;
    /**
     * True between onResume and onStop, and network events are ignored while it is false.
     */
    public boolean isResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Milo", "onCreate chat screen: " + PreferenceHelper.getInstance(this).getIsChatScreen());
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // initData must run after ButterKnife.bind, because it uses the bound views, and before
        // any history request, because replies write into the list it creates.
        initData();

        if (AppHelper.isOnline()) searchHistory();
        else {
            tv_title.setText(getIntent() != null ? getIntent().getStringExtra(EXTRA_NAME) : "");
            // The title comes only from EXTRA_NAME here; a launch with member JSON alone shows no
            // name until searchHistory runs.
            isHistoryPending = true;
        }
        // Keep the latest message visible when the keyboard shrinks the list
        rv_chat.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The bottom edge moves up when the keyboard opens, and only then is the list
            // scrolled.
            if (bottom < oldBottom) {
                if (rv_chat.getAdapter() != null && rv_chat.getAdapter().getItemCount() > 0) {
                    // The 100 ms delay lets the new layout settle before the scroll target is
                    // measured.
                    rv_chat.postDelayed(() -> rv_chat.smoothScrollToPosition(rv_chat.getAdapter().getItemCount() - 1), 100);
                }
            }
        });
    }

    private void searchHistory() {
        if (getIntent() != null) {
            // Gson returns null for a null JSON string, so a launch made with the id overload
            // falls through to the else branch.
            ChatMemberModel chatModel = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CHAT_MEMBER), ChatMemberModel.class);
            showWaiting();
            if (chatModel != null) {
                tv_title.setText(chatModel.getName());
                // The two zeros are passed as they stand; the reply onSearchHistorySuccess carries
                // the chat id, and history is then fetched from there.
                SocketIO.getInstance().searchHistory(chatModel.getUser_id(), chatModel.getUser_type(), 0, 0);
            } else {
                tv_title.setText(getIntent().getStringExtra(EXTRA_NAME));
                // mChatId must be set before getHistory, since getHistory sends it as the chat to
                // load.
                mChatId = getIntent().getIntExtra(EXTRA_TO_ID, 0);
                int chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);
                // If the socket is not ready yet, the history request waits on the listener until
                // login; it is queued with any other request waiting for login.
                if (SocketIO.getInstance().isConnected() && SocketIO.getInstance().isLogin()) {
                    getHistory(chatType);
                } else {
                    runAfterLogin(() -> getHistory(chatType));
                }
            }
        }
    }

    private void initData() {
        page_Id = 0;
        // The same list instance is given to the adapter, and later changes to it are followed by
        // notify calls on the adapter.
        lsChatSurveyModels = new ArrayList<>();
        ChatAdapter.WrapContentLinearLayoutManager layoutManager = new ChatAdapter.WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_chat.setLayoutManager(layoutManager);
        rv_chat.setHasFixedSize(true);
        rv_chat.setDrawingCacheEnabled(true);
        chatAdapter = new ChatAdapter(lsChatSurveyModels, this, this);
        rv_chat.setAdapter(chatAdapter);
        chatAdapter.addChatList(lsChatSurveyModels);
        swipeContainer.setOnRefreshListener(() -> {
            // When history is exhausted the spinner is stopped at once, so pulling again sends no
            // request.
            if (page_Id == -1) {
                swipeContainer.setRefreshing(false);
                return;
            }
            if (!isLoading) {
                // Pull-to-refresh asks for the chat type the chat was opened with.
                getHistory(mChatType);
                // Set after the request is sent; the history success case clears it again.
                isRefresh = true;
            }
        });
    }

    @OnClick(R.id.btn_send)
    public void btnSendClick() {
        // Empty input shows a hint and sends nothing; otherwise the text is trimmed, sent, and the
        // box cleared.
        if (TextUtils.isEmpty(ed_input_chat.getText())) {
            Snackbar.make(ed_input_chat, "Input your text", Snackbar.LENGTH_SHORT).show();
        } else {
            String content = ed_input_chat.getText().toString().trim();
            sendRealTimeChat(content);
            ed_input_chat.setText("");
        }
    }

    private void sendRealTimeChat(String content) {
        // Sends at once only when the socket is both connected and logged in; otherwise the send
        // waits for login through runAfterLogin.
        if (SocketIO.getInstance().isConnected() && SocketIO.getInstance().isLogin()) {
            handleEditOrSendMessage(content.trim());
        } else {
            runAfterLogin(() -> handleEditOrSendMessage(content));
        }
    }

    /**
     * Each call adds to the shared queue and installs a fresh socket listener; whichever listener
     * fires drains the whole queue, so earlier queued actions are not lost when the listener is
     * replaced.
     */
    private void runAfterLogin(Runnable action) {
        synchronized (pendingSocketActions) {
            pendingSocketActions.add(action);
        }
        SocketIO.getInstance().setSocketIOListener(client -> {
            List<Runnable> actions;
            synchronized (pendingSocketActions) {
                // The queue is copied and cleared under the lock, and the actions then run outside
                // it. An action that queues again lands in the now-empty list and waits for the
                // next login callback instead of being cleared.
                actions = new ArrayList<>(pendingSocketActions);
                pendingSocketActions.clear();
            }
            for (Runnable pending : actions) pending.run();
        });
    }

    /**
     * In edit mode the text replaces chatContentModelEdit's content and edit mode ends; otherwise
     * it goes to mChatId as a new message.
     */
    private void handleEditOrSendMessage(String content) {
        if (isEditingMessage){
            if (chatContentModelEdit != null) {
                // The edit bar is hidden and the flag cleared before the socket call, so the next
                // send is a plain message again.
                rlEditMessage.setVisibility(View.GONE);
                isEditingMessage = false;
                SocketIO.getInstance().editMessage(chatContentModelEdit.getId(),content);
            }
        }else {
            SocketIO.getInstance().sendChat(mChatId, 1, content, 0);
        }
    }

    /**
     * Same connect-and-login gate as sendRealTimeChat, used for the uploaded photo URL.
     */
    private void sendImage(String content, JSONObject body) {
        if (SocketIO.getInstance().isConnected() && SocketIO.getInstance().isLogin()){
            handleEditMessage(content,body);
        }else {
            runAfterLogin(() -> handleEditMessage(content, body));
        }
    }

    /**
     * Unlike the overload that takes Object[], this one sends; it edits the chosen photo message
     * when edit mode is on, and otherwise sends a new image to mChatId.
     */
    private void handleEditMessage(String content, JSONObject body) {
        if (isEditingMessage) {
            isEditingMessage = false;
            SocketIO.getInstance().editMessage(chatContentModelEdit.getId(),content,body);
        }else {
            SocketIO.getInstance().sendImage(mChatId, 1, content, 1, body);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard, resets the page offset and pauses Glide requests tied to the
        // application context.
        AppHelper.hideKeyboard(this);
        page_Id = 0;
        Glide.with(getApplicationContext()).pauseRequests();
    }

    @OnClick(R.id.choice_img)
    public void onChoiceImgClick() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.key_cancel))
                .setOtherButtonTitles(getString(R.string.key_takePhoto), getString(R.string.key_chooseFromLibrary))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @OnClick(R.id.ll_album)
    public void llAlbumClick() {
        // Both shortcuts launch the picker first and then set the go-to-other-app preference flag.
        AppUtils.openGallery(this, AppConstant.REQUEST_GET_FILE_FROM_ALBUM);
        PreferenceHelper.getInstance(this).setGotoOtherApp(true);
    }

    @OnClick(R.id.ll_camera)
    public void llCameraClick() {
        AppUtils.startTakePictureIntent(this, AppConstant.REQUEST_TAKE_PICTURE_FROM_CAMERA);
        PreferenceHelper.getInstance(this).setGotoOtherApp(true);
    }

    @OnClick(R.id.ll_location)
    public void llLocationClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChatSurveyModel imageSurveyModel = new ChatSurveyModel();
        // A non-empty camera photo path wins over any returned Uri; a gallery Uri is used only
        // when that path is empty, and then resolved to a file path.
        if (AppHelper.mCurrentPhotoPath != null && !AppHelper.mCurrentPhotoPath.equals("") && resultCode != RESULT_CANCELED) {
            imageSurveyModel.message_content = AppHelper.mCurrentPhotoPath;
        } else if (data != null && data.getData() != null && resultCode != RESULT_CANCELED) {
            imageSurveyModel.message_content = AppHelper.mCurrentPhotoPath;
            imageSurveyModel.message_content = AppUtils.getRealPathFromURI(this, data.getData());
        }
        if (imageSurveyModel.message_content != null && !imageSurveyModel.message_content.equals("")) {
            // Processing starts only when online; showWaiting here is undone by startSavingPhoto's
            // error handler or by uploadImage.
            if (AppHelper.isOnline()) {
                showWaiting();
                startSavingPhoto(imageSurveyModel.message_content);
            } else {
                // When offline, the image is not sent and the network alert is shown.
                Toast.makeText(this, tv_network_alert.getText(), Toast.LENGTH_LONG).show();
            }
        } else {
            // A cancelled or empty result ends edit mode, so a later text send is not taken as an
            // edit.
            isEditingMessage = false;
        }
        // Clears the shared camera path so the next result cannot pick up this photo again.
        AppHelper.mCurrentPhotoPath = "";
    }

    @OnClick({R.id.tv_close, R.id.ll_bottom_tab})
    public void onCloseClick() {
        onBackPressed();
    }

    @OnClick(R.id.imgCancelEdit)
    public void onCancelEdit() {
        // Clears the flag and the input box and hides the edit bar; chatContentModelEdit is left
        // as it is, but it is only read while the flag is set.
        isEditingMessage = false;
        cancelEditText();
    }

    private void cancelEditText() {
        ed_input_chat.setText("");
        rlEditMessage.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        // A sheet closed without choosing an option ends edit mode. The flag is then reset for the
        // next sheet, which relies on onOtherButtonClick running before onDismiss.
        if (!isClickingOptionImage) {
            isEditingMessage = false;
        }
        isClickingOptionImage = false;
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the take-photo button and 1 is the library button, in the order they are
        // given to setOtherButtonTitles.
        isClickingOptionImage = true;
        PreferenceHelper.getInstance(this).setGotoOtherApp(true);
        switch (index) {
            case 0:
                AppUtils.startTakePictureIntent(this, AppConstant.REQUEST_TAKE_PICTURE_FROM_CAMERA);
                break;

            case 1:
                // The library path clears isFromCamera before the chooser opens.
                DataSingletonHelper.getInstance().isFromCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent chooser = Intent.createChooser(intent, "Complete action using");
                startActivityForResult(chooser, AppConstant.REQUEST_GET_FILE_FROM_ALBUM);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Marks the chat screen in preferences; onStop clears it again.
        PreferenceHelper.getInstance(this).setChatScreen(true);
        if (AppHelper.isOnline()) {
            tv_network_alert.setVisibility(View.GONE);
            // Connects and logs in on every resume; queued runAfterLogin actions run once login
            // completes.
            SocketIO.getInstance().connectAndLogin();
            // The pending flag is cleared before searchHistory runs, so the history is requested
            // only once.
            if (isHistoryPending) {
                isHistoryPending = false;
                searchHistory();
            }
        } else {
            tv_network_alert.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
        PreferenceHelper.getInstance(this).setChatScreen(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateChangeEvent value) {
        // Only while resumed; a stopped screen catches up in onResume instead.
        if (isResume) {
            // Any waiting dialog is dropped on every network change, whichever way it went.
            hideWaiting();
            if (value.isConnected()) {
                SocketIO.getInstance().connectAndLogin();
                tv_network_alert.setVisibility(View.GONE);
                if (isHistoryPending) {
                    isHistoryPending = false;
                    searchHistory();
                }
            } else {
                tv_network_alert.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Launch by member JSON; this path finds the chat id through searchHistory, while the other
     * overload carries the id directly.
     */
    public static void startActivity(Activity activity, String chatMemberJson) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_MEMBER, chatMemberJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Launch by chat id, name and type, read back in searchHistory when no member JSON is present.
     */
    public static void startActivity(Activity activity, int to_id, String name, int chat_type) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_TYPE, chat_type);
        intent.putExtra(EXTRA_TO_ID, to_id);
        intent.putExtra(EXTRA_NAME, name);
        activity.startActivity(intent);
    }

    private void getHistory(int chatType) {
        mChatType = chatType;
        // Requests 20 messages starting at the current page_Id offset; for example, a third page
        // sends offset 40.
        SocketIO.getInstance().getHistory(mChatId, chatType, page_Id, 20);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MessageEvent value) {
        if (value == null) return;
        if (TextUtils.isEmpty(value.getSocketEvent())) return;
        Object[] args = value.getArgs();
        // Every named socket event drops the waiting dialog, whatever its kind.
        hideWaiting();
        switch (value.getSocketEvent()) {
            case "onGetHistorySuccess":
                runOnUiThread(() -> swipeContainer.setRefreshing(false));
                Type type = new TypeToken<ArrayList<ChatContentModel>>() {
                }.getType();
                // A first page replaces the list; the clear is posted to the UI thread, ahead of
                // the addAll posted below.
                if (page_Id == 0) runOnUiThread(lsChatSurveyModels::clear);
                List<ChatContentModel> chatSurveyModels = new Gson().fromJson(args[0].toString(), type);
                // An empty page marks history as exhausted and returns before the offset and
                // loading flags are touched.
                if (chatSurveyModels.isEmpty()) {
                    page_Id = -1;
                    return;
                }
                // The batch is reversed and then inserted at index 0, so each page goes above the
                // messages already shown.
                Collections.reverse(chatSurveyModels);
                runOnUiThread(() -> {
                    lsChatSurveyModels.addAll(0, chatSurveyModels);
                    chatAdapter.addChatList(lsChatSurveyModels);
                    // For the first page, page_Id is 0, or already 20 when this block runs, so the
                    // list scrolls to the last message.
                    if (page_Id <= 20)
                        rv_chat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                });
                // Marks the unread messages of this page as read on the server.
                setReadMsg(mChatType, chatSurveyModels, null);
                page_Id += 20;
                isRefresh = false;
                isLoading = false;
                break;
            case "onSearchHistorySuccess":
                // The reply carries the chat id found by searchHistory; its history is then
                // fetched with type 1.
                mChatId = Integer.valueOf(args[0].toString());
                getHistory(1);
                break;
            case "onSendMessageSuccess":
                Log.e(TAG, "EVENT_SEND_MESSAGE_SUCCESS: " + args[0].toString());
                ChatContentModel sendMessage = new Gson().fromJson(args[0].toString(), ChatContentModel.class);
                // The sent message is appended at the end of the list.
                lsChatSurveyModels.add(sendMessage);
                runOnUiThread(() -> {
                    // With two items or fewer the new row is reported as inserted; otherwise the
                    // last row is reported as changed.
                    if (chatAdapter.getItemCount() <= 2)
                        chatAdapter.notifyItemInserted(lsChatSurveyModels.size() - 1);
                    else chatAdapter.notifyItemChanged(lsChatSurveyModels.size() - 1);
                    // The previous last row is refreshed too, so its look can change now that it
                    // is no longer last.
                    if (lsChatSurveyModels.size() > 2)
                        chatAdapter.notifyItemChanged(lsChatSurveyModels.size() - 2);
                    rv_chat.smoothScrollToPosition(lsChatSurveyModels.size() - 1);
                });
                break;
            case "newMessage":
                ChatContentModel receiveMessage = new Gson().fromJson(args[0].toString(), ChatContentModel.class);
                // Messages for the open chat are appended and marked read at once; messages for
                // any other chat only show the in-app notification.
                if (receiveMessage.getChat_id() == mChatId) {
                    lsChatSurveyModels.add(receiveMessage);
                    setReadMsg(mChatType, null, receiveMessage);
                    runOnUiThread(() -> {
                        if (lsChatSurveyModels.size() > 2) {
                            chatAdapter.notifyItemChanged(lsChatSurveyModels.size() - 2);
                            chatAdapter.notifyItemChanged(lsChatSurveyModels.size() - 1);
                        } else chatAdapter.notifyItemInserted(lsChatSurveyModels.size() - 1);
                        rv_chat.smoothScrollToPosition(lsChatSurveyModels.size() - 1);

                    });
                } else {
                    runOnUiThread(() -> showNewMessageNotiFragment(receiveMessage, true));
                }
                break;
            case "error":
            case "timeout":
            case "disconnect":
                hideWaiting();
                runOnUiThread(() -> Toast.makeText(this, args[0].toString(), Toast.LENGTH_LONG).show());
                break;
            case "EVENT_RECEIVE_PUSH_NOTIFICATION":
                // Builds a chat model from the push bundle with the same extra keys used for
                // launching, then reloads history for that chat.
                Bundle bundle = value.bundle;
                ChatContentModel model = new ChatContentModel();
                model.setName(bundle.getString(EXTRA_NAME));
                model.setChat_id(bundle.getInt(EXTRA_TO_ID));
                model.setChat_type(bundle.getInt(EXTRA_CHAT_TYPE));
                model.setPhoto(bundle.getString(EXTRA_CHAT_PHOTO));
                resumeFromBackground(model);
                break;
            case "onSetMessageReadSuccess":
                // After a read receipt is accepted, the unread count is fetched again.
                getUnreadCount();
                break;
            case "messageReadSuccess":
                ChatContentModel contentModel = new Gson().fromJson(args[0].toString(), ChatContentModel.class);
                // Only the last shown message is checked; its status is updated and its row
                // refreshed when its id matches the receipt.
                ChatContentModel lastMessage = lsChatSurveyModels.get(lsChatSurveyModels.size() - 1);
                if (lastMessage.getId() == contentModel.getId()) {
                    lastMessage.setStatus(contentModel.getStatus());
                    lsChatSurveyModels.set(lsChatSurveyModels.size() - 1, lastMessage);
                    runOnUiThread(() -> chatAdapter.notifyItemChanged(lsChatSurveyModels.size() - 1));
                }
                break;
            case "EVENT_OVER_RECONNECT":
                runOnUiThread(() -> {

                });
                break;
            // Deletes confirmed for this user and deletions pushed from others share one handler.
            case "onDeleteMessageSuccess":
            case "messageDeleted":
                handleDeleteMessage(args);
                break;
            case "onDeleteMessageError":
                runOnUiThread(() -> Toast.makeText(this, getString(R.string.delete_message_has_problem), Toast.LENGTH_LONG).show());
                break;

            // Both the sender's confirmation and others' edits update the shown content through
            // the Object[] overload.
            case "onEditMessageSuccess":
            case "messageEdited":
                handleEditMessage(args);
                break;
            case "onEditMessageError":
                runOnUiThread(() -> Toast.makeText(this, getString(R.string.edit_has_problem), Toast.LENGTH_LONG).show());
                break;
        }
    }

    private void handleDeleteMessage(Object[] args) {

        runOnUiThread(() -> {
            // args[0] must be an Integer; the cast and the adapter delete both run on the UI
            // thread.
            int messageId = (int) args[0];
            chatAdapter.deleteMessage(messageId);
        });
    }

    private void handleEditMessage(Object[] args) {
        Gson gson = new Gson();
        ChatContentModel chatContentModel = gson.fromJson(args[0].toString(), ChatContentModel.class);
        // Only the first message with a matching id gets the new content, and only its row is
        // refreshed.
        for (int i = 0; i < lsChatSurveyModels.size(); i++) {
            ChatContentModel model = lsChatSurveyModels.get(i);
            if (chatContentModel.getId() == model.getId()) {
                model.setContent(chatContentModel.getContent());
                int index = i;
                runOnUiThread(() -> chatAdapter.notifyItemChanged(index));
                break;
            }
        }

    }

    private void startSavingPhoto(String path) {
        // Loads a prescaled bitmap, resizes it with ImageHelper at 800, and re-encodes it over the
        // same file path before uploading.
        Observable.fromCallable(() -> CustomRequest.loadPrescaledBitmap(path))
                .map(bitmapFile -> bitmapToFile(ImageHelper.getResizedBitmap(bitmapFile, 800), path))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(filePath -> {
                    // uploadImage runs on the computation thread that receives the saved path.
                    Log.e(TAG, "finish filePath : " + filePath);
                    uploadImage(filePath);
                }, throwable -> {
                    Log.e(TAG, "startSavingPhoto: " + throwable);
                    hideWaiting();
                });
    }

    private String bitmapToFile(Bitmap bitmap, String filepath) {
        String filePath = "";
        // JPEG quality is 100 minus the stored img_scale_percent, or 100 - 40 = 60 when none is
        // stored; for example, a stored "25" gives quality 75.
        int quality = 100 - (!TextUtils.isEmpty(AppHelper.sp.getString("img_scale_percent", "")) ? Integer.valueOf(AppHelper.sp.getString("img_scale_percent", "")) : 40);
        FileOutputStream fos = null;
        File imgFile = new File(filepath);

        Log.i(TAG, "bitmapToFile: " + bitmap.getWidth() + ", " + bitmap.getHeight());

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The whole JPEG is built in memory first and then written over the original file at
        // filepath.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        byte[] bitmapData = bos.toByteArray();
        try {
            fos = new FileOutputStream(imgFile);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
            Log.d(TAG, "file: " + imgFile.exists());
            filePath = imgFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "Exception FileOutputStream: " + e.toString());
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                Log.e(TAG, "Exception FileOutputStream close: " + e.toString());
            }
        }
        // Returns the absolute path on success, or an empty string when writing failed.
        return filePath;
    }

    private void uploadImage(String filepath) {
        BaseObserver<String> observer = new BaseObserver<String>(true) {

            @Override
            public void onSuccess(JSONObject response, String message) {
                Log.e("Milo", "onSuccess: " + message);
                try {
                    hideWaiting();
                    // The uploaded file's URL is read from the response's "url" field and then
                    // sent with no extra body.
                    String filePath = response.getString("url");
                    // sendImage edits the chosen photo message in edit mode, else sends a new one.
                    sendImage(filePath, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppHelper.getMessageError(ChatActivity.this, "");
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                Log.e("Milo", "errorMsg: " + errorMsg);
                // A failed upload only hides the waiting dialog; edit mode stays as it was.
                hideWaiting();
            }
        };
        HttpRetrofitClientBase.getInstance().executeUploadImage(filepath, observer);
    }

    private void resumeFromBackground(ChatContentModel model) {
        // Switches the screen to the notified chat and restarts paging from offset 0, so the next
        // history page replaces the list.
        mChatId = model.getChat_id();
        page_Id = 0;
        showWaiting();
        // Only the connection is checked here, not login; otherwise the request waits in the login
        // queue.
        if (SocketIO.getInstance().isConnected()) {
            getHistory(model.getChat_type());
        } else {
            runAfterLogin(() -> getHistory(model.getChat_type()));
        }
    }

    /**
     * With model null, the list must not be null; it collects ids of unread messages (status 0)
     * sent by others. Otherwise only the given message's id is sent.
     */
    private void setReadMsg(int chat_type, List<ChatContentModel> lsChatSurveyModels, ChatContentModel model) {
        JSONArray readMsg = new JSONArray();
        if (model == null) {
            for (int i = 0; i < lsChatSurveyModels.size(); i++) {
                ChatContentModel chatSurveyModel = lsChatSurveyModels.get(i);
                // For example, in a page with messages 5, 6 and 7 where 6 is one's own and 7 has
                // status 1, only 5 is reported as read.
                if (chatSurveyModel != null && chatSurveyModel.getStatus() == 0 && !SocketIO.getInstance().isMyself(chatSurveyModel.getFrom_id())) {
                    readMsg.put(chatSurveyModel.getId());
                }
            }
        } else {
            readMsg.put(model.getId());
        }
        SocketIO.getInstance().setReadMsg(chat_type, readMsg);
    }

    private void getUnreadCount() {
        SocketIO.getInstance().getUnRead();
    }

    @Override
    protected void restartChatFormTopPopUp(ChatContentModel model) {
        // Opens the chat from the pop-up as a new screen by id and closes this one.
        startActivity(this, model.getChat_id(), model.getName(), model.getChat_type());
        finish();
    }

    @Override
    public void onDeleteMessage(ChatContentModel chatContentModel) {
        DialogUtils.showAlertDialog(this, getString(R.string.delete_this_message), getString(R.string.key_yes), getString(R.string.key_no), (dialog, which) -> {
            // The delete is sent only after the user confirms; the list changes when
            // onDeleteMessageSuccess arrives.
            SocketIO.getInstance().deleteMessage(chatContentModel.getId());
        }, true);
    }

    @Override
    public void onEditMessage(ChatContentModel chatContentModel) {
        this.chatContentModelEdit = chatContentModel;
        isEditingMessage = true;
        // Content type 0 is edited in place as text, so the edit bar shows the old text and the
        // input is prefilled.
        if (chatContentModel.getContent_type() == 0) {
            rlEditMessage.setVisibility(View.VISIBLE);
            tvOldMessage.setText(chatContentModel.getContent());
            ed_input_chat.setText(chatContentModel.getContent());
        } else {
            cancelEditText();
            // Any other content type clears the text bar and opens the photo sheet while edit mode
            // stays on, so the chosen photo replaces this message through handleEditMessage.
            onChoiceImgClick();
        }
    }
}
