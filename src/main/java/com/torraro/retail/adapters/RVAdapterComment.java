/*
 * Lists the comments of one post, ending with an input row (isContent false) for typing text or
 * picking an image. Sending replaces that input row with the new comment and appends a fresh input
 * row, so the input stays last, then tells CommentListener with the post's position. Picking an
 * image opens an ActionSheet whose result goes to the activity. The adapter records its post
 * position and fragment in static fields so that result can be matched to the right list. The url
 * field, read at send time, carries an image address for the new comment.
 */
package com.torraro.retail.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.CommentListener;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.FullImageDialog;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RVAdapterComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    CommentListener commentListener;
    public MainActivity activity;
    List<CommentModel> comments;
    /**
     * Position of the post in the outer list, given to onMessageSent and chosenPos; it is not a
     * row position in this list.
     */
    int position;
    SimpleDateFormat format;
    String fragment;


    public RVAdapterComment(MainActivity context) {
        this.activity = context;
        comments = new ArrayList<>();
        // Timestamps for new comments show day/month and 24-hour time.
        format = new SimpleDateFormat("dd/MM HH:mm");
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for content rows; every other row uses the input layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_content, parent, false);
            return new CommentHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            return new CommentInputHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentHolder) {
            CommentHolder h = (CommentHolder) holder;
            h.tv_user_name.setText(comments.get(position).username);
            h.tv_date_time.setText(comments.get(position).date_formated);
            Glide.with(activity).load(comments.get(position).avatar).fitCenter().error(R.drawable.person_ava_circle).into(h.iv_avatar);

            if (comments.get(position).isImage) {
                Glide.with(activity).load(comments.get(position).img_url).fitCenter().into(h.iv_comment);
                h.iv_comment.setVisibility(View.VISIBLE);
                h.tv_comment.setVisibility(View.GONE);
                // The click opens a full-screen dialog showing just this comment's trimmed image
                // address, starting at index 0.
                h.iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> img = new ArrayList<>();
                        img.add(comments.get(position).img_url.trim());
                        new FullImageDialog(activity, img, 0).showDialog();
                    }
                });
            } else {
                h.iv_comment.setVisibility(View.GONE);
                h.tv_comment.setVisibility(View.VISIBLE);
                h.tv_comment.setText(comments.get(position).content);
            }
        } else {
            CommentInputHolder h = (CommentInputHolder) holder;

            h.btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sending needs a listener, and either non-blank text or a non-blank url.
                    if (commentListener != null && (h.ed_input_chat.getText().toString().trim().length() > 0 || (url != null && url.trim().length() > 0))) {
                        CommentModel commentModel = new CommentModel();
                        // The name and avatar come from the shared preferences keys "fullname" and
                        // "avatar", defaulting to empty.
                        commentModel.username = AppHelper.sp.getString("fullname", "");
                        commentModel.content = h.ed_input_chat.getText().toString();
                        commentModel.isContent = true;
                        commentModel.isImage = url != null && url.trim().length() > 0;
                        commentModel.img_url = url;
                        commentModel.date_formated = AppUtils.getDateTimeStamp(format);
                        commentModel.avatar = AppHelper.sp.getString("avatar", "");
                        // The last item is the input row this holder shows. It is removed, the
                        // comment is added, and a new input row is appended after it.
                        comments.remove(comments.size() - 1);

                        h.ed_input_chat.setText("");
                        comments.add(commentModel);
                        CommentModel inputRow = new CommentModel();
                        inputRow.isContent = false;
                        comments.add(inputRow);
                        notifyDataSetChanged();
                        // The listener is called after the list has already been updated and
                        // redrawn.
                        commentListener.onMessageSent(RVAdapterComment.this.position, commentModel);
                    }
                }
            });

            h.choice_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                            .setCancelButtonTitle(activity.getString(R.string.key_cancel))
                            .setOtherButtonTitles(activity.getString(R.string.key_takePhoto), activity.getString(R.string.key_chooseFromLibrary))
                            .setCancelableOnTouchOutside(true).setListener(activity).show();
                    // Static, so shared by every instance: the last tapped adapter's post position
                    // and fragment win.
                    chosenPos = RVAdapterComment.this.position;
                    chosenFragment = fragment;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (comments.get(position).isContent) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        if (comments != null) return comments.size();
        return 1;
    }

    /**
     * Drops content rows whose text and image address are both null or blank, but keeps input
     * rows. The caller's list is changed in place, then copied into this adapter's list.
     */
    public void setData(ArrayList<CommentModel> comments) {
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                if ((comments.get(i).content == null || (comments.get(i).content != null && comments.get(i).content.trim().length() == 0)) &&
                        (comments.get(i).img_url == null || (comments.get(i).img_url != null && comments.get(i).img_url.trim().length() == 0)) && comments.get(i).isContent) {
                    comments.remove(i);
                    // Steps back after a removal so the element that shifted into index i is
                    // checked too; with [blank, blank, text], both blanks go and the text stays.
                    i--;
                }
            }
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Image address sent with the next comment; null or blank means a text-only comment.
     */
    String url;
    public static int chosenPos;
    public static String chosenFragment;

    public class CommentInputHolder extends RecyclerView.ViewHolder {

        EditText ed_input_chat;
        ImageView btn_send;
        ImageView choice_img;

        CommentInputHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


    public class CommentHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_user_name;
        TextView tv_date_time;
        TextView tv_comment;
        ImageView iv_comment;

        CommentHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
