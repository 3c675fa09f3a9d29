/*
 * Builds a small dialog at the top of the screen that announces a new chat message. The
 * constructor inflates the notification layout, binds its views, and makes the window untitled,
 * transparent and undimmed. It then fills the dialog from a ChatContentModel. setContent writes
 * the sender name and either the text or a photo placeholder string, and loads the avatar with
 * Glide. It falls back to a text avatar from AppUtils.getChars when there is no photo or the load
 * fails. Clicks on the card go to the caller's listener, and a tap outside closes the dialog.
 */
package com.torraro.retail.fragment.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.socket.io.ChatContentModel;
import com.torraro.retail.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class NewOtherMessageDialog extends Dialog {

    protected TextView tvFullName;

    protected ImageView imgAvatar;

    protected CustomTextView imgAvatar_color;

    protected TextView tvContent;

    protected CardView cv;

    private View view;

    public NewOtherMessageDialog(Context context, final ChatContentModel chatContent, View.OnClickListener onClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the view is never built or bound, the dialog stays empty and no
        // listener is attached.
        if (inflater != null) {
            view = inflater.inflate(R.layout.fragment_new_message_noti, null, false);
            // Binding uses the inflated view rather than the window, because the content view is
            // set only later, in initView.
            ButterKnife.bind(this, view);
            if (getWindow() != null) {
                // Android requires requestFeature before setContentView, which is why the window
                // is configured before initView runs.
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A dim amount of 0 leaves the screen behind the dialog undarkened.
                getWindow().setDimAmount(0f);
                setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                // Top gravity with a full-width, wrap-content layout places the dialog as a strip
                // along the top of the screen.
                wlp.gravity = Gravity.TOP;
                getWindow().setAttributes(wlp);
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            initView(context, chatContent, onClickListener);
        }
    }

    private void initView(Context context, final ChatContentModel chatContent, View.OnClickListener onClickListener) {
        setContentView(view);
        setContent(context, chatContent);
        // A null listener leaves the card without a click action; the dialog can still be closed
        // by an outside tap.
        if (onClickListener != null)
            cv.setOnClickListener(onClickListener);
    }

    /**
     * Rewrites only the bound views, so it can also be called on an open dialog to show another
     * message.
     */
    public void setContent(Context context, final ChatContentModel chatContent) {
        tvFullName.setText(chatContent.getName());
        // content_type 1 is shown as the send-photo string instead of the content; every other
        // value shows the text.
        if(chatContent.getContent_type() == 1){
            tvContent.setText(context.getString(R.string.key_send_photo));
        }else{
            tvContent.setText(chatContent.getContent());
        }
        if (TextUtils.isEmpty(chatContent.getPhoto())) {
            // INVISIBLE rather than GONE keeps the image's space in the layout, so the text avatar
            // takes its place without shifting the row.
            imgAvatar.setVisibility(View.INVISIBLE);
            imgAvatar_color.setVisibility(View.VISIBLE);
            imgAvatar_color.setText(AppUtils.getChars(chatContent.getName()));
        } else {
            Glide.with(context)
                    .load(chatContent.getPhoto())
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            imgAvatar.setVisibility(View.INVISIBLE);
                            imgAvatar_color.setVisibility(View.VISIBLE);
                            imgAvatar_color.setText(AppUtils.getChars(chatContent.getName()));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {

                            // Returning false lets Glide place the loaded drawable into imgAvatar
                            // itself.
                            return false;
                        }

                    })
                    .into(imgAvatar);
        }
    }
}
