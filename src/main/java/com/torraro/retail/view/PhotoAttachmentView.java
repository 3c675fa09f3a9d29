/*
 * Shows attached image paths in two forms: a ViewPager slideshow that advances every 5000 ms, and
 * a thumbnail grid that opens a detail image on tap. The constructor inflates the layout into a
 * separate ViewGroup, returned by getView, and binds fields to it with ButterKnife. It then fills
 * items from the Bundle or from a delimited string, and only after that sets up the grid and the
 * pager, both of which read items. Auto-sliding uses a Handler and a self-reposting Runnable kept
 * in fields, paused and restarted by stopSliding, touch events and attach or detach of the
 * inflated view. The grid starts hidden; addingGridView swaps it in for the slideshow and
 * imgDeleteClicked returns to it from the detail image.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.adapters.GridViewAnswerAdapter;
import com.torraro.retail.adapters.ImageSlideAdapterQuestion;
import com.torraro.retail.fragment.question.DepthPageTransformer;
import com.torraro.retail.interfaces.PageSelectedListener;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.StringHelper;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Extends View, but its content lives in the inflated view. A plain View has no children, so
 * callers must place getView() in the layout, not this object.
 */
public class PhotoAttachmentView extends View {

    public static final String IMAGE_URLS = "IMAGE_URLS";

    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;
    @BindView(R.id.customIndicatorPhotoAttachment)
    public PagerIndicator customIndicator;
    @BindView(R.id.rlslideShow)
    RelativeLayout slideShow;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.tvPic)
    public TextView tvPic;
    @BindView(R.id.tvImageName)
    TextView imgNameTxt;
    @BindView(R.id.rlChitietHinhAnh)
    public RelativeLayout rlImgDetail;

    @BindView(R.id.imgDetail)
    public ImageView imgDetail;
    @BindView(R.id.imgDelete)
    public ImageView imgDelete;

    @BindView(R.id.gridViewAttachment)
    public GridView gridView;

    @BindView(R.id.tv_tip_remove_add)
    public TextView tvTip;

    /**
     * Image paths in input order, set by addImageUrls and read by the grid, the pager, the
     * listeners and the counter text.
     */
    private List<String> items;

    /**
     * Number of image paths found by addImageUrls.
     */
    public int intNumImgs;

    PageSelectedListener listener;
    private ViewGroup view;

    private List<String> lstImgPaths = new ArrayList<>();
    private Handler handler;
    /**
     * Replaced together with handler on each runnable() call, so removeCallbacks only reaches
     * callbacks posted with the current pair.
     */
    private Runnable animateViewPager;

    private GridViewAnswerAdapter gridViewAnswerAdapter;
    private Context                mContext;

    private WeakReference<Activity> mActivity;
    private DisplayMetrics          metrics;

    /**
     * The order is required: the fields must be bound before addImageUrls sets tvTip, and items
     * must exist before either setup method runs.
     */
    public PhotoAttachmentView(Activity activity, String strLstAttachedData, Bundle args) {
        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = (ViewGroup) inflater.inflate(R.layout.view_photo_attachment, null);

        ButterKnife.bind(this, view);
        mActivity = new WeakReference<>(activity);
        metrics = activity.getResources().getDisplayMetrics();

        addImageUrls(args, strLstAttachedData);


        setUpGridView();
        setUpViewPager();

    }

    public PhotoAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoAttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * One PageChangeListener serves both the indicator and the pager. The circle indicator is
     * shown only with more than one image, and the counter starts at "pic 1/N", for example "pic
     * 1/0" with no images.
     */
    private void setUpViewPager() {
        PageChangeListener pageChangeListener = new PageChangeListener();
        mIndicator.setOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.setAdapter(new ImageSlideAdapterQuestion(mActivity.get(), items));
        if (items.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
        imgNameTxt.setText("pic " + 1 + "/" + items.size());

        // Auto start of viewpager
        runnable(items.size());
        // runnable() must run before this line because it creates handler. The first automatic
        // slide comes 5000 ms later.
        handler.postDelayed(animateViewPager, 5000);
        // Pager listener over indicator
        mViewPager.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops parents from intercepting the touch, so swipes stay with the pager.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The first move pauses sliding. Setting stopSliding also makes any
                        // already-queued run do nothing.
                        if(handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger restarts the cycle with a fresh handler and runnable.
                        // A callback still queued on the old handler is removed first.
                        if(items != null && items.size() != 0) {
                            stopSliding = false;
                            handler.removeCallbacks(animateViewPager);
                            runnable(items.size());
                            handler.postDelayed(animateViewPager, 5000);
                        }
                        break;

                }
                // Returning false lets the ViewPager still handle the event itself.
                return false;
            }
        });

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before posting keeps a single slide callback queued after repeated
                // attaches. Detaching removes it, so sliding stops while the view is off screen.
                handler.removeCallbacks(animateViewPager);
                handler.postDelayed(animateViewPager, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(animateViewPager);
            }
        });

        ViewCompat.setNestedScrollingEnabled(mViewPager, false);
    }

    /**
     * Sizes the grid to ceil(n/3) rows of widthPixels*2/7 each. For example, width 1080 with 5
     * items gives 2 rows and (1080*2*2)/7 = 617 px after integer division. Two items use
     * WRAP_CONTENT, and one or zero keep the layout's height.
     */
    private void setUpGridView() {

        // Returns early when the grid view was not bound.
        if(gridView == null) return ;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (items.size() > 2) {
            if (items.size() % 3 != 0) {
                params.height = ((metrics.widthPixels * ((items.size() / 3) + 1)) * 2) / 7;
            } else {
                params.height = ((metrics.widthPixels * (items.size() / 3)) * 2) / 7;
            }
            gridView.setLayoutParams(params);
        } else if (items.size() == 2) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            gridView.setLayoutParams(params);
        }

        gridView.setVisibility(View.GONE);
        gridView.requestLayout();
        gridView.refreshDrawableState();

        try {
            gridViewAnswerAdapter = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        gridViewAnswerAdapter = new GridViewAnswerAdapter(getContext(), items, items.size(),
                                                          metrics, gridView);

        // One or two images use that many columns; any other count, including zero, uses 3.
        if (items.size() == 1 || items.size() == 2) {
            gridView.setNumColumns(items.size());
        } else {
            gridView.setNumColumns(3);
        }

        gridView.setAdapter(gridViewAnswerAdapter);
        gridViewAnswerAdapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                // Tapping opens the detail image only when there are several pictures. The loader
                // receives this view's context.
                if (items.size() > 1) {
                    gridView.setVisibility(View.GONE);
                    rlImgDetail.setVisibility(View.VISIBLE);
                    AppUtils.loadImageToImageView(getContext(), imgDetail, items.get(location), false);
                }
            }
        });
        ViewCompat.setNestedScrollingEnabled(gridView, false);
    }

    /**
     * A non-empty "images" list in the Bundle wins. Otherwise a non-blank string is split on ";|;"
     * by StringHelper, and if neither is given, lstImgPaths stays empty. The tip is hidden only
     * when args holds hideTextTip as true.
     */
    private void addImageUrls(Bundle args, String urlImage) {

        if (args != null && args.getStringArrayList("images") != null
                && args.getStringArrayList("images").size() > 0) {
            lstImgPaths = args.getStringArrayList("images");
        } else if (urlImage != null && urlImage.trim().length() > 0) {
            lstImgPaths = StringHelper.convertStringToListByStringTokenizer(urlImage, ";|;");
        }

        if (args != null && args.getBoolean("hideTextTip")) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
        }

        LinkedHashMap<String, String> imgsLst = new LinkedHashMap<String, String>();
        int size = lstImgPaths.size();
        items = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            imgsLst.put("Pic " + Integer.toString(i + 1), lstImgPaths.get(i));
            items.add(lstImgPaths.get(i));
        }

        intNumImgs = size;
    }

    /**
     * Closes the detail image and shows the grid again.
     */
    public void imgDeleteClicked() {
        rlImgDetail.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new Handler on the calling thread's looper and a Runnable bound to size. On the
     * last page it jumps back to 0 without animation; otherwise it scrolls one page forward. For
     * example, with size 3 the pages go 0, 1, 2, 0.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.animate();
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    }
                    // Reposts itself, so sliding continues until stopSliding is set or the view
                    // is detached.
                    handler.postDelayed(animateViewPager, 5000);
                }
            }
        };
    }

    public void setPageSelectedListener(PageSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Hides the slideshow and the picture label and shows the grid instead.
     */
    public void addingGridView() {
        slideShow.setVisibility(View.GONE);
        tvPic.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return view;
    }

    /**
     * onPageScrolled rewrites the counter during a swipe from the left-hand page index.
     * onPageSelected forwards to listener when one is set.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {}

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (null != items) {
                imgNameTxt.setText("pic " + (position + 1) + "/" + items.size());
            }
        }

        public void onPageSelected(int position) {

            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }

    /**
     * True while the user's finger is moving on the pager. Read by the auto-slide Runnable and
     * reset on ACTION_UP.
     */
    boolean stopSliding = false;
}
