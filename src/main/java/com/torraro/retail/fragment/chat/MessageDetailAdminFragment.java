/*
 * Shows one message passed in the arguments under "message": the text fields, an attachment row
 * whose icon depends on the file extension, a strip of full-width images, and an optional YouTube
 * thumbnail with a play button. Tapping an image copies its drawable into an enlarged overlay, and
 * tapping play starts YoutubeActivity with the video id. onAttachmentClick opens a WebView
 * overlay, and the two close methods hide the overlays again. All layout work happens once, in
 * initData during onCreateView.
 */
package com.torraro.retail.fragment.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.YoutubeActivity;
import com.torraro.retail.models.MessageModel;
import com.torraro.retail.utils.AppUtils;
import com.bumptech.glide.Glide;

public class MessageDetailAdminFragment extends Fragment {

    private View rootView;
    MainActivity activity;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_brand)
    TextView tv_brand;
    @BindView(R.id.iv_attachment)
    ImageView iv_attachment;
    @BindView(R.id.tv_attachment)
    TextView tv_attachment;
    @BindView(R.id.iv_englargedImage)
    ImageView iv_englargedImage;
    @BindView(R.id.rl_englarged_image_close)
    RelativeLayout rl_englarged_image_close;
    @BindView(R.id.rl_webview_close)
    RelativeLayout rl_webview_close;
    @BindView(R.id.rl_attached_images)
    RelativeLayout rl_attached_images;
    @BindView(R.id.ll_attachment)
    LinearLayout ll_attachment;
    @BindView(R.id.ll_images)
    LinearLayout ll_images;
    @BindView(R.id.wv_attachment)
    WebView wv_attachment;

    MessageModel messageModel;

    /**
     * Pieces of the attachment name split on dots; the last piece is taken as the extension.
     */
    private String[] attachmentParts;
    private String extendsion;
    int offset;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_detail_admin, container, false);
        ButterKnife.bind(this, rootView);
        initData(getArguments());
        return rootView;
    }

    private void initData(Bundle bundle) {
        // The argument bundle must hold a MessageModel under "message". attachment and video are
        // used with equals and split directly, so they must be non-null.
        messageModel = (MessageModel) bundle.getSerializable("message");
        tv_title.setText(messageModel.title);
        tv_content.setText(messageModel.content);
        tv_time.setText(messageModel.dateCreated);
        tv_brand.setText(messageModel.msg_type);
        SpannableString spannableString = new SpannableString(messageModel.attachmentName);
        try {
            // Any exception while underlining is ignored, and the name is still shown.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        } catch (Exception e) {

        }

        tv_attachment.setText(spannableString);
        // The split runs before the empty check; for "" it yields one empty piece, which is read
        // only when the name is non-empty. For example, "plan.v2.docx" gives [plan, v2, docx] and
        // the word icon.
        attachmentParts = messageModel.attachment.split("\\.");
        if (!messageModel.attachment.equals("")) {
            ll_attachment.setVisibility(View.VISIBLE);
            extendsion = attachmentParts[attachmentParts.length - 1]; //doc,pdf ...
            // The comparison is exact and case-sensitive, so any unlisted extension, including
            // "pdf", shows the pdf icon.
            if (extendsion.equals("xls") || extendsion.equals("xlsx")) {
                iv_attachment.setImageResource(R.drawable.excel);
            } else if (extendsion.equals("doc") || extendsion.equals("docx")) {
                iv_attachment.setImageResource(R.drawable.word);
            } else if (extendsion.equals("ppt") || extendsion.equals("pptx")) {
                iv_attachment.setImageResource(R.drawable.powerpoint);
            } else {
                iv_attachment.setImageResource(R.drawable.pdf);
            }

        } else {
            ll_attachment.setVisibility(View.GONE);
        }

        //get screen width
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // size.x is in pixels and is used directly as the width of each image and of the video
        // row.
        int screenWidth = size.x;
        int screenHeight = size.y;

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidth,
                getResources().getDisplayMetrics());

        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                getResources().getDisplayMetrics());

        // 100 dp converted to pixels, used as the play button's width.
        int heightPlayImage = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics());

        // The container is shown when there is at least one image or a non-empty video id.
        if ((messageModel.images != null && messageModel.images.length > 0) || !messageModel.video.equals("")) {
            rl_attached_images.setVisibility(View.VISIBLE);
        } else {
            rl_attached_images.setVisibility(View.GONE);
        }

        if (messageModel.images != null && messageModel.images.length > 0) {
            for (int i = 0; i < messageModel.images.length; i++) {
                final ImageView imageView = new ImageView(activity);
                RelativeLayout.LayoutParams params;
                params = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setPadding(5, 0, 5, 0);
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the drawable shown right now, so tapping an image whose load has
                        // not finished enlarges whatever the view holds at that moment.
                        ImageView image = (ImageView) view;
                        rl_englarged_image_close.setVisibility(View.VISIBLE);
                        iv_englargedImage.setImageDrawable(image.getDrawable());
                    }
                });
                ll_images.addView(imageView);
                // Glide loads each image asynchronously after its view is added, scaled with
                // fitCenter.
                Glide.with(activity)
                        .load(messageModel.images[i])
                        .fitCenter()
                        .into(imageView);
            }
        }

        if (!messageModel.video.equals("")) {
            // The video field is used as a YouTube video id, both for the thumbnail address and
            // for the extra passed to YoutubeActivity.
            String imgYouTubeThumb = "http://img.youtube.com/vi/" + messageModel.video + "/0.jpg";
            RelativeLayout RLayout = new RelativeLayout(activity);
            RLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            final ImageView ivYouTubeThumb = new ImageView(activity);
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ivYouTubeThumb.setLayoutParams(params);

            ivYouTubeThumb.setPadding(5, 0, 5, 0);

            final ImageView ivPlayButton = new ImageView(activity);
            params = new RelativeLayout.LayoutParams(heightPlayImage, ViewGroup.LayoutParams.WRAP_CONTENT);
            ivPlayButton.setLayoutParams(params);
            // addRule after setLayoutParams still takes effect because the view holds this same
            // params object, which is read at layout time.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ivPlayButton.setPadding(5, 0, 5, 0);
            ivPlayButton.setImageResource(R.drawable.button_play);

            RLayout.addView(ivYouTubeThumb);
            RLayout.addView(ivPlayButton);
            ll_images.addView(RLayout);
            Glide.with(activity)
                    .load(imgYouTubeThumb)
                    .fitCenter()
                    .into(ivYouTubeThumb);

            ivPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, YoutubeActivity.class);
                    intent.putExtra("videoid", messageModel.video);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the web overlay, keeps link navigation inside wv_attachment, and hides the waiting
     * indicator when a page finishes loading. The string from getDocUrl is passed to loadData, so
     * it is rendered as HTML content rather than fetched as an address.
     */
    public void onAttachmentClick() {
        rl_webview_close.setVisibility(View.VISIBLE);
        wv_attachment.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                activity.hideWaiting();
            }
        });
        wv_attachment.getSettings().setJavaScriptEnabled(true);
        String url = AppUtils.getDocUrl(messageModel.attachment);
        activity.setCancelableWaiting(true);
        activity.showWaiting();
        wv_attachment.loadData(url, "text/html", "UTF-8");
    }

    /**
     * Hides the enlarged-image overlay; the drawable stays set until another image is tapped.
     */
    public void ivEnlargedImageCloseClick() {
        rl_englarged_image_close.setVisibility(View.GONE);
    }

    /**
     * Hides the web overlay only; the loaded page is neither stopped nor cleared.
     */
    public void iviv_webview_closeClick() {
        rl_webview_close.setVisibility(View.GONE);
    }

    private void init() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is MainActivity, and initData depends
        // on this field for the display size and for creating views.
        activity = (MainActivity) context;
    }

}
