/*
 * Fills the three package-private view fields of CommentView from the item_comment tree that
 * CommentView passes to ButterKnife.bind. unbind nulls them again. Each lookup throws if its id is
 * missing or the view found has another type, so the bound layout must contain all three.
 */
package com.torraro.retail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * iv_avatar is resolved through the meat_deli_pro R class, while the other ids use
 * com.torraro.retail.R. Each id must exist in the layout that is bound.
 */
public class CommentView_ViewBinding implements Unbinder {

    private CommentView target;


    /**
     * Uses the target as its own source, which suits views that hold their children themselves.
     * CommentView binds against its separately inflated view instead.
     */
    public CommentView_ViewBinding(CommentView target) {
        this(target, target);
    }


    public CommentView_ViewBinding(CommentView target, View source) {
        this.target = target;
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.iv_comment = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    }

    @Override
    public void unbind() {
        CommentView target = this.target;
        // The first unbind sets target to null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_avatar = null;
        target.tv_comment = null;
        target.iv_comment = null;
    }
}
