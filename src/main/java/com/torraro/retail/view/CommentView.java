/*
 * Inflates item_comment and binds its text, image and avatar views. It hands the inflated tree out
 * through getView for a caller to attach. Because the layout is inflated with a null root, the
 * CommentView itself is not part of that tree.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

public class CommentView extends View {
    protected View view;
    public WeakReference<Activity> mActivity;
    public Context mContext;
    TextView tv_comment;
    ImageView iv_comment;
    CircleImageView iv_avatar;

    public CommentView(Activity context) {
        super(context);
        // The activity is held weakly so this view does not keep it alive. It is read right away,
        // while the constructor still has a strong reference to it.
        mActivity = new WeakReference<Activity>(context);
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.item_comment, null);
        ButterKnife.bind(this, view);
    }

    /**
     * Exactly one of the two views is visible afterwards. true shows the image and sets the text
     * to GONE, and false does the reverse. No text or image content is set here.
     */
    public void showImage(boolean isImage, String comment) {
        if (isImage) {
            iv_comment.setVisibility(VISIBLE);
            tv_comment.setVisibility(GONE);
        } else {
            iv_comment.setVisibility(GONE);
            tv_comment.setVisibility(VISIBLE);
        }
        invalidate();
    }

    public View getView() {
        return view;
    }

}
