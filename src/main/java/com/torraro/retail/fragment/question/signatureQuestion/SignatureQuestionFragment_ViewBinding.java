/*
 * Wires only the next button of the signature layout to the fragment's nextBtnClicked and stores
 * no view in the fragment itself. unbind() must be called at most once.
 */
package com.torraro.retail.fragment.question.signatureQuestion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class SignatureQuestionFragment_ViewBinding implements Unbinder {
  private SignatureQuestionFragment target;

  private View btnGoNextView;

  public SignatureQuestionFragment_ViewBinding(final SignatureQuestionFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names only the method because no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_go_next, "method 'nextBtnClicked'");
    btnGoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is the cleared flag: a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaches the listener so a later tap no longer calls into the fragment.
    btnGoNextView.setOnClickListener(null);
    btnGoNextView = null;
  }
}
