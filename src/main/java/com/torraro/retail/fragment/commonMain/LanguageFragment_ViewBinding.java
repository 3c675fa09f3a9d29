/*
 * Connects a LanguageFragment to its inflated layout. The constructor looks up nine TextViews by
 * resource id and stores them in the fragment's fields. It then finds nine language rows and gives
 * each a debouncing click listener that calls the matching click method on the fragment. It keeps
 * its own reference to each row so unbind can detach the listeners later. unbind clears the
 * fragment's view fields and the listeners, and a second call throws IllegalStateException.
 */
package com.torraro.retail.fragment.commonMain;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class LanguageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared, which is the first thing unbind tests.
   */
  private LanguageFragment target;

  /**
   * The rows are held here only so unbind can remove their click listeners; the fragment gets no
   * field for them.
   */
  private View llEnglishView;
  private View llThaiView;
  private View llVietnamView;
  private View llMalayView;
  private View llChineseView;
  private View llTaiwanView;
  private View llTagalogView;
  private View llIndoView;
  private View llMyanmarView;

  public LanguageFragment_ViewBinding(final LanguageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView,
    // so construction fails at once instead of leaving a null field; the quoted text names the
    // field in that error.
    target.tv_english = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'tv_english'", TextView.class);
    target.tv_thai = Utils.findRequiredViewAsType(source, R.id.tv_thai, "field 'tv_thai'", TextView.class);
    target.tv_vietnam = Utils.findRequiredViewAsType(source, R.id.tv_vietnam, "field 'tv_vietnam'", TextView.class);
    target.tv_chinese = Utils.findRequiredViewAsType(source, R.id.tv_chinese, "field 'tv_chinese'", TextView.class);
    target.tv_taiwan = Utils.findRequiredViewAsType(source, R.id.tv_taiwan, "field 'tv_taiwan'", TextView.class);
    target.tv_indonesian_language = Utils.findRequiredViewAsType(source, R.id.tv_indonesian_language, "field 'tv_indonesian_language'", TextView.class);
    target.tv_malaysian_language = Utils.findRequiredViewAsType(source, R.id.tv_malaysian_language, "field 'tv_malaysian_language'", TextView.class);
    target.tv_tagalog = Utils.findRequiredViewAsType(source, R.id.tv_tagalog, "field 'tv_tagalog'", TextView.class);
    target.tv_myanmar = Utils.findRequiredViewAsType(source, R.id.tv_myanmar, "field 'tv_myanmar'", TextView.class);

    // One local is reused for every row lookup, so each row is copied to its own field before the
    // next lookup overwrites the variable.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_english, "method 'llEnglishClick'");
    llEnglishView = view;
    // DebouncingOnClickListener drops a click that comes right after another debounced click,
    // before the main thread has re-enabled clicks, so a fast double tap calls llEnglishClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llEnglishClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_thai, "method 'llThaiClick'");
    llThaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llThaiClick();
      }
    });
    // Row ids and method names do not follow one pattern (ll_vietnam calls llVietNamClick,
    // ll_malaysian_language calls llMalayClick), so renaming a method in the fragment means
    // matching the quoted name here by hand.
    view = Utils.findRequiredView(source, R.id.ll_vietnam, "method 'llVietNamClick'");
    llVietnamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llVietNamClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_malaysian_language, "method 'llMalayClick'");
    llMalayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llMalayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chinese, "method 'llChineseClick'");
    llChineseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llChineseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_taiwan, "method 'llTaiwanClick'");
    llTaiwanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llTaiwanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tagalog, "method 'llTagalogClick'");
    llTagalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llTagalogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_indonesian_language, "method 'llIndoClick'");
    llIndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llIndoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myanmar, "method 'llMyanmarClick'");
    llMyanmarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llMyanmarClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before anything is cleared, so a repeated call
    // sees null and throws instead of dereferencing the already-nulled row fields.
    LanguageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the old TextViews, and reading one of these fields
    // afterward gives a NullPointerException.
    target.tv_english = null;
    target.tv_thai = null;
    target.tv_vietnam = null;
    target.tv_chinese = null;
    target.tv_taiwan = null;
    target.tv_indonesian_language = null;
    target.tv_malaysian_language = null;
    target.tv_tagalog = null;
    target.tv_myanmar = null;

    // Each anonymous listener captures target, so it is removed from the row; otherwise a
    // surviving view would keep the fragment reachable.
    llEnglishView.setOnClickListener(null);
    llEnglishView = null;

    llThaiView.setOnClickListener(null);
    llThaiView = null;

    llVietnamView.setOnClickListener(null);
    llVietnamView = null;

    llMalayView.setOnClickListener(null);
    llMalayView = null;

    llChineseView.setOnClickListener(null);
    llChineseView = null;

    llTaiwanView.setOnClickListener(null);
    llTaiwanView = null;

    llTagalogView.setOnClickListener(null);
    llTagalogView = null;

    llIndoView.setOnClickListener(null);
    llIndoView = null;

    llMyanmarView.setOnClickListener(null);
    llMyanmarView = null;
  }
}
