/*
 * Fills a RecyclerView from a list of DataModel rows, and each row's view_type picks its layout: a
 * performance header with range buttons, a bar chart, or a footer. Rows come in through
 * setLocationInfoList, which appends, or setDataModels, which replaces, and each triggers a full
 * refresh. The range buttons write a value into the shared DataSingletonHelper, redraw every row
 * and broadcast that value. The chart instead reads performanceIndicator from the same singleton
 * to choose between daily bars and weekly sums. A location-row binder builds answer views, an
 * image pager and a styled visit sentence from each model's responses.
 */
package com.torraro.retail.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.OnLoadMoreListenerTimeLine;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.GraphDataModel;
import com.torraro.retail.models.Timeline.PerformanceTopItem;
import com.torraro.retail.models.Timeline.TimelineResponseModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomLargeFormatValue;
import com.torraro.retail.utils.LabelValueFormatter;
import com.torraro.retail.view.CustomPerformanceItem;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RVAdapterUserGraph extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissBehavior.OnDismissListener {
    public MainActivity mActivity;
    /**
     * Starts as "0" and changes only through setTotal, which keeps the old value when given null.
     */
    public String total;
    public int currentDate;
    /**
     * The index onDismiss removes, which setPosition must set beforehand; it is separate from the
     * bind position.
     */
    public int position;
    public List<DataModel> datas;
    SimpleDateFormat dateFormat;
    /**
     * Parses the "yyyy-MM-dd" dates of daily graph points, which labelFormat then prints as
     * "dd/MM" axis labels.
     */
    SimpleDateFormat format;
    SimpleDateFormat labelFormat;

    /**
     * Keys that choose which metric tiles the header shows, in this order; a list of exactly one
     * key also turns on the side spacers.
     */
    public List<String> performanceTitles;
    /**
     * A non-empty list replaces the per-row metric tiles with the name/value strip that
     * showHeaderForMasan builds.
     */
    public List<PerformanceTopItem> topTitles=new ArrayList<>();
    /**
     * Read once in the constructor; the chart height is derived from its screen width.
     */
    DisplayMetrics metrics;

    public Bundle savedInstanceState;
    public OnLoadMoreListenerTimeLine onLoadMoreListener;

    public boolean isLoading;
    public int visibleThreshold = 5;
    public int lastVisibleItem, totalItemCount;

    /**
     * A null argument is ignored, so the previous total stays in place.
     */
    public void setTotal(String total) {
        if (total != null) {
            this.total = total;
        }
    }

    /**
     * Appends each item to the current rows and refreshes the whole list; a null list is ignored
     * and causes no refresh.
     */
    public void setLocationInfoList(List<DataModel> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                datas.add(list.get(i));
            }
            notifyDataSetChanged();
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    //Constructor
    public RVAdapterUserGraph(MainActivity activity) {
        this.mActivity = activity;
        this.total = "0";
        this.currentDate = 0;
        this.datas = new ArrayList<>();
        // SimpleDateFormat uses the device's default locale here, so month names and parsing
        // follow that locale.
        dateFormat = new SimpleDateFormat("MMM dd, HH:mm");
        format = new SimpleDateFormat("yyyy-MM-dd");
        labelFormat = new SimpleDateFormat("dd/MM");
        metrics = activity.getResources().getDisplayMetrics();
    }


    /**
     * ButterKnife.bind fills progressBar from the row view; the matching _ViewBinding class
     * performs the lookups.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBar)
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Its fields are package-private and are filled by ButterKnife.bind from the inflated row.
     */
    public class LocationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_view_pager)
        RelativeLayout rl_view_pager;
        @BindView(R.id.vp_image_container)
        ViewPager vp_image_container;
        @BindView(R.id.cp_indicator)
        CirclePageIndicator cp_indicator;
        @BindView(R.id.tv_user_store_address)
        TextView tv_user_store_address;
        @BindView(R.id.tv_date_time)
        TextView tv_date_time;
        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;
        @BindView(R.id.ll_question_answer_first_3)
        LinearLayout ll_question_answer_first_3;
        @BindView(R.id.ll_question_answer_the_rest)
        LinearLayout ll_question_answer_the_rest;
        @BindView(R.id.ll_view_more)
        LinearLayout ll_view_more;
        @BindView(R.id.iv_view_more)
        TextView iv_view_more;

        LocationHolder(View vi) {
            super(vi);
            ButterKnife.bind(this, vi);
        }

    }


    /**
     * Holds the four range buttons, the tile container and two spacers that onBindViewHolder
     * updates on each bind.
     */
    class UserPerformanceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_today)
        public TextView btn_today;
        @BindView(R.id.btn_yesterday)
        public TextView btn_yesterday;
        @BindView(R.id.btn_7_days)
        public TextView btn_7_days;
        @BindView(R.id.btn_30_days)
        public TextView btn_30_days;
        @BindView(R.id.rl_margin_left)
        RelativeLayout rl_margin_left;
        @BindView(R.id.ll_performance)
        LinearLayout ll_performance;
        @BindView(R.id.rl_margin_right)
        RelativeLayout rl_margin_right;

        public UserPerformanceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the chart and its title; onBindViewHolder sizes the chart and sets its data on each
     * bind.
     */
    class UserGraphViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bc_store_graph)
        public BarChart bc_store_graph;

        @BindView(R.id.tv_user_name)
        public TextView tv_user_name;


        public UserGraphViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    /**
     * viewType is the row's DataModel.view_type from getItemViewType. The graph and performance
     * types get their own layouts, and every other value falls through to the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == AppConstant.VIEW_TYPE_USER_GRAPH) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_user_graph, parent, false);
            return new UserGraphViewHolder(v);
        } else if (viewType == AppConstant.VIEW_TYPE_PERFORMANCE) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_user_per_1, parent, false);
            return new UserPerformanceViewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_by_date_footer, parent, false);
            return new FooterViewHolder(v);
        }


    }

    /**
     * Nothing happens while dragging; only onDismiss changes the data.
     */
    @Override
    public void onDragStateChanged(int state) {

    }

    /**
     * Picks the branch by the holder's class, which onCreateViewHolder chose from the row's
     * view_type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserPerformanceViewHolder) {
            UserPerformanceViewHolder viewHolder = (UserPerformanceViewHolder) holder;
            final DataModel dataModel = datas.get(position);
            // Exactly one button is left unselected, the one matching the shared indicator: 0 is
            // today, -1 is yesterday and -7 is seven days. Any other value, -30 included, leaves
            // the 30-day button unselected.
            if (DataSingletonHelper.getInstance().tempPerformanceIndicator == 0) {
                viewHolder.btn_today.setSelected(false);
                viewHolder.btn_yesterday.setSelected(true);
                ;
                viewHolder.btn_7_days.setSelected(true);
                viewHolder.btn_30_days.setSelected(true);
            } else if (DataSingletonHelper.getInstance().tempPerformanceIndicator == -1) {
                viewHolder.btn_today.setSelected(true);
                ;
                viewHolder.btn_yesterday.setSelected(false);
                viewHolder.btn_7_days.setSelected(true);
                viewHolder.btn_30_days.setSelected(true);
            } else if (DataSingletonHelper.getInstance().tempPerformanceIndicator == -7) {
                viewHolder.btn_today.setSelected(true);

                viewHolder.btn_yesterday.setSelected(true);

                viewHolder.btn_7_days.setSelected(false);
                viewHolder.btn_30_days.setSelected(true);
            } else {
                viewHolder.btn_today.setSelected(true);

                viewHolder.btn_yesterday.setSelected(true);

                viewHolder.btn_7_days.setSelected(true);
                viewHolder.btn_30_days.setSelected(false);
            }

            // Each range button stores its value in the shared indicator and calls
            // notifyDataSetChanged so every row redraws its selection. It then broadcasts
            // "onUserPerformanceItemClicked" with the same value under "tempPerformanceIndicator".
            // The listeners are set again on every bind, so a recycled holder keeps only the
            // latest ones.
            viewHolder.btn_7_days.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataSingletonHelper.getInstance().tempPerformanceIndicator = -7;
                    notifyDataSetChanged();
                    Intent intent = new Intent("onUserPerformanceItemClicked");
                    intent.putExtra("tempPerformanceIndicator", -7);
                    mActivity.sendBroadcast(intent);
                }
            });
            viewHolder.btn_30_days.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataSingletonHelper.getInstance().tempPerformanceIndicator = -30;
                    notifyDataSetChanged();
                    Intent intent = new Intent("onUserPerformanceItemClicked");
                    intent.putExtra("tempPerformanceIndicator", -30);
                    mActivity.sendBroadcast(intent);

                }
            });

            viewHolder.btn_today.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataSingletonHelper.getInstance().tempPerformanceIndicator = 0;
                    notifyDataSetChanged();
                    Intent intent = new Intent("onUserPerformanceItemClicked");
                    intent.putExtra("tempPerformanceIndicator", 0);
                    mActivity.sendBroadcast(intent);

                }
            });

            viewHolder.btn_yesterday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataSingletonHelper.getInstance().tempPerformanceIndicator = -1;
                    notifyDataSetChanged();
                    Intent intent = new Intent("onUserPerformanceItemClicked");
                    intent.putExtra("tempPerformanceIndicator", -1);
                    mActivity.sendBroadcast(intent);

                }
            });


                // The spacers are shown only when exactly one title exists; a null list or several
                // titles hide them.
                if (performanceTitles != null && performanceTitles.size() == 1) {
                    viewHolder.rl_margin_left.setVisibility(View.VISIBLE);
                    viewHolder.rl_margin_right.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.rl_margin_left.setVisibility(View.GONE);
                    viewHolder.rl_margin_right.setVisibility(View.GONE);

                }

            // topTitles takes precedence: when it holds any entry, the per-row totals from datas
            // are not drawn.
            if(!topTitles.isEmpty()) {
                showHeaderForMasan(viewHolder);
            }else{
                showTotalData(viewHolder,position);
            }
        } else if (holder instanceof UserGraphViewHolder) {

            final UserGraphViewHolder viewHolder = (UserGraphViewHolder) holder;
            // The chart height is half the screen width, so a 1080 px wide screen gives a 540 px
            // tall chart.
            if (viewHolder.bc_store_graph != null)
                viewHolder.bc_store_graph.getLayoutParams().height = (metrics.widthPixels) / 2;
            final DataModel dataModel = datas.get(position);


            ArrayList<BarEntry> entries = new ArrayList<>();
            // Any exception here, such as a null share, graph or type, abandons the rest of this
            // branch silently and leaves the chart and title as they were.
            try {
                // A null or empty series skips all of the chart setup, so a recycled holder keeps
                // its previous chart.
                if (dataModel.graphDataModel != null && dataModel.graphDataModel.size() > 0) {


                    // Type codes "0" to "3" choose the title string; any other code leaves the
                    // previous title text.
                    if (dataModel.share.graph.type.equals("0")) {
                        viewHolder.tv_user_name.setText(mActivity.getString(R.string.key_grap_checkin));
                    } else if (dataModel.share.graph.type.equals("1")) {
                        viewHolder.tv_user_name.setText(mActivity.getString(R.string.key_grap_checkin_task));
                    } else if (dataModel.share.graph.type.equals("2")) {
                        viewHolder.tv_user_name.setText(mActivity.getString(R.string.key_grap_amount_sales));
                    } else if (dataModel.share.graph.type.equals("3")) {
                        viewHolder.tv_user_name.setText(mActivity.getString(R.string.key_grap_quality_sales));
                    }


                    // 30-day range: one bar per week, summing seven daily values
                    if (DataSingletonHelper.getInstance().performanceIndicator == -30) {
                        // This builds up to seven weekly bars, one per week with data, with x
                        // starting at 1. Days past the end of the list are skipped, so a 30-day
                        // list fills weeks 1 to 4 fully and week 5 with days 28 and 29.
                        for (int i = 0; i < 7 && i * 7 < dataModel.graphDataModel.size(); i++) {

                            // A fresh model per week collects that week's running sums in its
                            // numeric fields.
                            GraphDataModel graphDataModel = new GraphDataModel();
                            try {
                                // Each "yyyy-MM-dd" date splits into year, month and day, so the
                                // label reads "d1-d7/m": the first day, the seventh day and the
                                // seventh day's month. A week with fewer than seven entries throws
                                // on index i*7+6, and its label becomes empty.
                                graphDataModel.date = dataModel.graphDataModel.get(i * 7).date.split("-")[2]
                                        + "-" + dataModel.graphDataModel.get(i * 7 + 6).date.split("-")[2]
                                        + "/" + dataModel.graphDataModel.get(i * 7 + 6).date.split("-")[1];

                            } catch (Exception e) {

                                graphDataModel.date = "";

                            }

                            try {

                                // Only days that exist are summed, and a value that fails to parse
                                // is logged and skipped, so the other days of that week still
                                // count. For type "1" a checkin added before the task fails to
                                // parse stays in the sum.
                                if (dataModel.share.graph.type.equals("0")) {
                                    for (int j = 0; j < 7; j++) {
                                        if (i * 7 + j >= dataModel.graphDataModel.size()) continue;
                                        try {
                                            graphDataModel.checkinInt += Float.valueOf(dataModel.graphDataModel.get(i * 7 + j).checkin);
                                        } catch (Exception e) {
                                            Log.e("exception", e.toString());
                                        }

                                    }
                                    // x is i + 1, so weekly bars start at 1, while daily bars
                                    // start at 0.
                                    entries.add(new BarEntry(i + 1, graphDataModel.checkinInt, graphDataModel.date));

                                } else if (dataModel.share.graph.type.equals("1")) {
                                    for (int j = 0; j < 7; j++) {
                                        if (i * 7 + j >= dataModel.graphDataModel.size()) continue;
                                        try {
                                            graphDataModel.checkinInt += Float.valueOf(dataModel.graphDataModel.get(i * 7 + j).checkin);
                                            graphDataModel.taskInt += Float.valueOf(dataModel.graphDataModel.get(i * 7 + j).task);
                                        } catch (Exception e) {
                                            Log.e("exception", e.toString());
                                        }

                                    }
                                    // A type "1" bar shows checkins plus tasks summed over the
                                    // week.
                                    entries.add(new BarEntry(i + 1, graphDataModel.checkinInt + graphDataModel.taskInt, graphDataModel.date));

                                } else if (dataModel.share.graph.type.equals("2")) {
                                    for (int j = 0; j < 7; j++) {
                                        if (i * 7 + j >= dataModel.graphDataModel.size()) continue;
                                        try {
                                            graphDataModel.salesInt += Float.valueOf(dataModel.graphDataModel.get(i * 7 + j).sales);
                                        } catch (Exception e) {
                                            Log.e("exception", e.toString());
                                        }

                                    }
                                    entries.add(new BarEntry(i + 1, graphDataModel.salesInt, graphDataModel.date));

                                } else if (dataModel.share.graph.type.equals("3")) {
                                    for (int j = 0; j < 7; j++) {
                                        if (i * 7 + j >= dataModel.graphDataModel.size()) continue;
                                        try {
                                            graphDataModel.quantityInt += Float.valueOf(dataModel.graphDataModel.get(i * 7 + j).quantity);
                                        } catch (Exception e) {
                                            Log.e("exception", e.toString());
                                        }

                                    }
                                    entries.add(new BarEntry(i + 1, graphDataModel.quantityInt, graphDataModel.date));

                                }
                            } catch (Exception e) {
                                Log.e("exception", e.toString());
                            }


                        }
                    } else {
                        // For every range except -30 there is one bar per day at x = i, labelled
                        // "dd/MM". A bad date or value drops only that day's bar, which leaves a
                        // gap at that x. An unknown type adds no bars.
                        for (int i = 0; i < dataModel.graphDataModel.size(); i++) {
                            try {
                                Date d = format.parse(dataModel.graphDataModel.get(i).date);
                                if (dataModel.share.graph.type.equals("0")) {
                                    entries.add(new BarEntry(i, Float.valueOf(dataModel.graphDataModel.get(i).checkin), labelFormat.format(d)));
                                } else if (dataModel.share.graph.type.equals("1")) {


                                    // A daily type "1" bar is that day's checkin plus task; if
                                    // either fails to parse, the day is dropped.
                                    entries.add(new BarEntry(i, Float.valueOf(dataModel.graphDataModel.get(i).checkin) + Float.valueOf(dataModel.graphDataModel.get(i).task), labelFormat.format(d)));


                                } else if (dataModel.share.graph.type.equals("2")) {
                                    entries.add(new BarEntry(i, Float.valueOf(dataModel.graphDataModel.get(i).sales), labelFormat.format(d)));

                                } else if (dataModel.share.graph.type.equals("3")) {
                                    entries.add(new BarEntry(i, Float.valueOf(dataModel.graphDataModel.get(i).quantity), labelFormat.format(d)));

                                }
                            } catch (Exception e) {

                            }

                        }

                    }
                    // The empty label suits the chart, because the legend that would show it is
                    // turned off below.
                    BarDataSet bardataset = new BarDataSet(entries, "");
                    bardataset.setValueFormatter(new CustomLargeFormatValue());

                    BarData data = new BarData(bardataset);

                    // Every bar gets the same single colour.
                    bardataset.setColors(new int[]{mActivity.getResources().getColor(R.color.orange_graph)});

                    viewHolder.bc_store_graph.getDescription().setEnabled(false);
                    viewHolder.bc_store_graph.setData(data);

                    // LabelValueFormatter receives the dataset whose entries carry the label
                    // strings as their data.
                    viewHolder.bc_store_graph.getXAxis().setValueFormatter(new LabelValueFormatter(bardataset));
                    viewHolder.bc_store_graph.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                    viewHolder.bc_store_graph.getLegend().setEnabled(false);
                    viewHolder.bc_store_graph.getAxisRight().setDrawLabels(false);
                    viewHolder.bc_store_graph.getAxisLeft().setDrawLabels(false);//убрало цифры на Y
                    viewHolder.bc_store_graph.getXAxis().setTextColor(Color.BLUE);//цвет букв на оси Х ?
                    // Both y-axes start at zero, so bars rise from a common baseline even when
                    // every value is large.
                    viewHolder.bc_store_graph.getAxisLeft().setAxisMinValue(0f);
                    viewHolder.bc_store_graph.getAxisRight().setAxisMinValue(0f);
                    viewHolder.bc_store_graph.getXAxis().setDrawGridLines(false);

                }
            } catch (Exception e) {

            }


        } else if (holder instanceof LocationHolder) {

            LocationHolder viewHolder = (LocationHolder) holder;

            final DataModel dataModel = datas.get(position);
            // Image URLs are collected in order: first the row's own images, then each response's
            // images. Null or blank strings are skipped.
            ArrayList<String> image_url = new ArrayList<>();
            if (dataModel.images != null && dataModel.images.size() > 0) {
                for (int i = 0; i < dataModel.images.size(); i++) {
                    if (dataModel.images.get(i) != null && dataModel.images.get(i).trim().length() > 0)
                        image_url.add(dataModel.images.get(i));
                }
            }

            // Both containers are emptied before refilling, because holders are reused and would
            // otherwise keep a previous row's answers.
            if (dataModel.responses != null && dataModel.responses.size() > 0) {
                viewHolder.ll_question_answer_first_3.removeAllViews();
                viewHolder.ll_question_answer_the_rest.removeAllViews();
                for (int i = 0; i < dataModel.responses.size(); i++) {
                    TimelineResponseModel timelineResponseModel = dataModel.responses.get(i);
                    // Type "7" shows the bold question label followed by star images. Their count
                    // is the first data2 content parsed as an int, so "3" gives three 20 dp stars
                    // and non-numeric text gives none.
                    if (timelineResponseModel.type.equals("7")) {
                        LinearLayout container = new LinearLayout(mActivity);
                        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        TextView textView_question = new TextView(mActivity);
                        textView_question.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView_question.setPadding(5, 5, 5, 5);
                        textView_question.setText(mActivity.getResources().getString(R.string.txt_q) + timelineResponseModel.position + ".");
                        textView_question.setTypeface(null, Typeface.BOLD);
                        container.addView(textView_question);
                        // add stars to answer
                        if (timelineResponseModel.data2.size() != 0) {
                            int starCount = 0;
                            try {
                                starCount = Integer.parseInt(timelineResponseModel.data2.get(0).content);
                            } catch (NumberFormatException e) {
                            }
                            for (int s = 0; s < starCount; s++) {
                                ImageView textView_answer = new ImageView(mActivity);
                                textView_answer.setLayoutParams(new ViewGroup.LayoutParams(DataSingletonHelper.dpToPixel(mActivity, 20), DataSingletonHelper.dpToPixel(mActivity, 20)));
                                textView_answer.setPadding(5, 0, 5, 0);
                                textView_answer.setBackgroundResource(R.drawable.star);
                                container.addView(textView_answer);
                            }
                        }
                        // The split uses the response's index i, not its position field. Responses
                        // that produce no views still count toward the first three.
                        if (i < 3) {
                            viewHolder.ll_question_answer_first_3.addView(container);
                        } else {
                            viewHolder.ll_question_answer_the_rest.addView(container);
                        }
                    } else if (timelineResponseModel.type.equals("3")) {
                        TextView textView_answer = new TextView(mActivity);
                        textView_answer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView_answer.setPadding(5, 5, 5, 5);
                        String answer = "";
                        for (int j = 0; j < timelineResponseModel.data2.size(); j++) {
                            if (j == timelineResponseModel.data2.size() - 1) {
                                answer = answer + timelineResponseModel.data2.get(j).content;
                            } else {
                                answer = answer + timelineResponseModel.data2.get(j).content + ",";
                            }
                        }
                        textView_answer.setText(Html.fromHtml("<b>" + mActivity.getResources().getString(R.string.txt_q) + timelineResponseModel.position + ".</b>" + answer));
                        if (i < 3) {
                            viewHolder.ll_question_answer_first_3.addView(textView_answer);
                        } else {
                            viewHolder.ll_question_answer_the_rest.addView(textView_answer);
                        }

                    } else {
                        // The first data2 content shares the label line, and each later one gets
                        // its own line indented by six spaces. An empty data2 produces nothing,
                        // and an exception skips the rest of this response's views but not its
                        // images.
                        try {
                            if (timelineResponseModel.data2.size() > 0) {
                                TextView textView_question = new TextView(mActivity);
                                textView_question.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                textView_question.setPadding(5, 5, 5, 5);

                                textView_question.setText(Html.fromHtml("<b>" + mActivity.getResources().getString(R.string.txt_q) + timelineResponseModel.position + ".</b>" + timelineResponseModel.data2.get(0).content));
                                if (i < 3) {
                                    viewHolder.ll_question_answer_first_3.addView(textView_question);
                                } else {
                                    viewHolder.ll_question_answer_the_rest.addView(textView_question);
                                }
                                for (int k = 1; k < timelineResponseModel.data2.size(); k++) {
                                    TextView textView_answer = new TextView(mActivity);
                                    textView_answer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textView_answer.setPadding(5, 5, 5, 5);
                                    textView_answer.setText("      " + timelineResponseModel.data2.get(k).content);
                                    if (i < 3) {
                                        viewHolder.ll_question_answer_first_3.addView(textView_answer);
                                    } else {
                                        viewHolder.ll_question_answer_the_rest.addView(textView_answer);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (timelineResponseModel.images != null && timelineResponseModel.images.size() > 0) {
                        for (int j = 0; j < timelineResponseModel.images.size(); j++) {
                            if (timelineResponseModel.images.get(j) != null && timelineResponseModel.images.get(j).trim().length() > 0)
                                image_url.add(timelineResponseModel.images.get(j));
                        }
                    }

                }
            } else {
                viewHolder.ll_question_answer_first_3.removeAllViews();
                viewHolder.ll_question_answer_the_rest.removeAllViews();
            }

            // The pager appears only when some image URL survived filtering, and the dot indicator
            // only when there are at least two.
            if (image_url.size() > 0) {
                ImageViewPagerAdapter imageViewPagerAdapter = new ImageViewPagerAdapter(mActivity, image_url);
                viewHolder.rl_view_pager.setVisibility(View.VISIBLE);
                viewHolder.vp_image_container.setAdapter(imageViewPagerAdapter);
                if (image_url.size() == 1) {
                    viewHolder.cp_indicator.setVisibility(View.GONE);
                } else {
                    viewHolder.cp_indicator.setViewPager(viewHolder.vp_image_container);
                    viewHolder.cp_indicator.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.rl_view_pager.setVisibility(View.GONE);
            }
            // Glide shows person_ava_circle when the avatar cannot be loaded.
            Glide.with(mActivity).load(dataModel.user_avatar).fitCenter().error(R.drawable.person_ava_circle).into(viewHolder.iv_avatar);

            SpannableString userNameSpannableString;
            // The survey suffix is appended only when surveyname holds non-blank text.
            if (dataModel.surveyname != null && dataModel.surveyname.trim().length() > 0) {
                userNameSpannableString = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @"
                        + dataModel.name + "</b> " + mActivity.getResources().getString(R.string.key_fortask) + " " + dataModel.surveyname));
            } else {
                userNameSpannableString = new SpannableString(Html.fromHtml("<b>" + dataModel.user_name + "</b> " + mActivity.getResources().getString(R.string.key_visited) + " <b> @" + dataModel.name + "</b> "));
            }

            // These spans only recolour text and remove underlines; their click handlers do
            // nothing.
            ClickableSpan nameClickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(mActivity.getResources().getColor(R.color.blue_user_name));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            };

            ClickableSpan storeNameClickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mActivity.getResources().getColor(R.color.brown_store_name));
                    ds.setUnderlineText(false);

                }

                @Override
                public void onClick(View widget) {
                }
            };
            try {
                // Html.fromHtml drops the tags, so the text starts with user_name. With a
                // 5-character user_name and a 4-character name, the spans cover [0,5) and [13,20).
                // A null name or an end past the text length throws, and the catch leaves whatever
                // span was already set.
                userNameSpannableString.setSpan(nameClickableSpan, 0, dataModel.user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userNameSpannableString.setSpan(storeNameClickableSpan, dataModel.user_name.length() + 8, dataModel.user_name.length() + 8 + dataModel.name.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {

            }

            // LinkMovementMethod lets the clickable spans receive touches, and the transparent
            // highlight hides the press colour.
            viewHolder.tv_user_store_address.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.tv_user_store_address.setText(userNameSpannableString, TextView.BufferType.SPANNABLE);
            viewHolder.tv_user_store_address.setHighlightColor(Color.TRANSPARENT);

            viewHolder.tv_date_time.setText(dataModel.checkin_time);
            // The expanded flag lives on the DataModel, so it survives holder reuse. When the row
            // is collapsed, iv_view_more shows only if the remaining-answers container has
            // children.
            if (dataModel.isViewedMore) {
                viewHolder.ll_question_answer_the_rest.setVisibility(View.VISIBLE);
                viewHolder.iv_view_more.setVisibility(View.VISIBLE);

            } else {
                viewHolder.ll_question_answer_the_rest.setVisibility(View.GONE);
                if (viewHolder.ll_question_answer_the_rest.getChildCount() > 0) {
                    viewHolder.iv_view_more.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.iv_view_more.setVisibility(View.GONE);

                }

            }
            // A tap on the row toggles the flag and the container's visibility but leaves
            // iv_view_more unchanged until the next bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataModel.isViewedMore) {
                        dataModel.isViewedMore = false;
                        viewHolder.ll_question_answer_the_rest.setVisibility(View.GONE);

                    } else {
                        dataModel.isViewedMore = true;
                        viewHolder.ll_question_answer_the_rest.setVisibility(View.VISIBLE);

                    }
                }
            });

        }
    }

    /**
     * Rebuilds one weighted tile per title, so the tiles share the width equally. Each key picks a
     * label, an icon and a value from datas.get(position). A null or unknown key still adds a
     * blank tile, and an exception stops the loop with the tiles added so far kept.
     */
    private void showTotalData(UserPerformanceViewHolder performanceViewHolder, int position) {
        try {
            if (performanceTitles != null) {
                performanceViewHolder.ll_performance.removeAllViews();
                for (int i = 0; i < performanceTitles.size(); i++) {
                    CustomPerformanceItem customPerformanceItem = new CustomPerformanceItem(mActivity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    customPerformanceItem.getView().setLayoutParams(layoutParams);
                    customPerformanceItem.getView().setPadding(5, 5, 5, 5);
                    if (performanceTitles.get(i) != null) {
                        if (performanceTitles.get(i).equals("checkin")) {
                            customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_checkin));
                            customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(datas.get(position).checkin));
                            Glide.with(mActivity).load(R.drawable.icon_location).into(customPerformanceItem.iv_icon);
                        } else if (performanceTitles.get(i).equals("task")) {
                            customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_task));
                            customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(datas.get(position).task));
                            Glide.with(mActivity).load(R.drawable.icon_task_done).into(customPerformanceItem.iv_icon);
                        } else if (performanceTitles.get(i).equals("qty")) {
                            customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_quality));
                            customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(datas.get(position).qty));
                            Glide.with(mActivity).load(R.drawable.icon_card).into(customPerformanceItem.iv_icon);
                        } else if (performanceTitles.get(i).equals("sale")) {
                            customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_sales));
                            customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(datas.get(position).sale));
                            Glide.with(mActivity).load(R.drawable.sales_quantity_icon).into(customPerformanceItem.iv_icon);
                        } else if (performanceTitles.get(i).equals("incentive")) {
                            customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_incentive));
                            customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(datas.get(position).incentive));
                            Glide.with(mActivity).load(R.drawable.icon_cash).into(customPerformanceItem.iv_icon);
                        } else if (performanceTitles.get(i).equals("incentive_data")) {
                            customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_incentive));
                            customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(datas.get(position).incentive_data));
                            Glide.with(mActivity).load(R.drawable.icon_cash).into(customPerformanceItem.iv_icon);
                        } else if (performanceTitles.get(i).equals("approved_data")) {
                            customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_approved));
                            customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(datas.get(position).approved_data));
                            Glide.with(mActivity).load(R.drawable.ic_approved).into(customPerformanceItem.iv_icon);
                        } else if (performanceTitles.get(i).equals("rejected_data")) {
                            customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_rejected));
                            customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(datas.get(position).rejected_data));
                            Glide.with(mActivity).load(R.drawable.ic_rejected).into(customPerformanceItem.iv_icon);
                        } else if (performanceTitles.get(i).equals("pending_data")) {
                            customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_pending));
                            customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(datas.get(position).pending_data));
                            Glide.with(mActivity).load(R.drawable.ic_pending).into(customPerformanceItem.iv_icon);
                        }

                    }
                    performanceViewHolder.ll_performance.addView(customPerformanceItem.getView());
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a strip with one tile per topTitles entry, with icons hidden and orange titles. Each
     * tile gets the label and value text of its entry, and a null entry gives a tile without text.
     */
    private void showHeaderForMasan(UserPerformanceViewHolder viewHolder) {


        try {
            viewHolder.ll_performance.removeAllViews();
            viewHolder.ll_performance.setPadding(10,5,10,5);
            for(int i=0;i<topTitles.size();i++) {
                CustomPerformanceItem customPerformanceItem = new CustomPerformanceItem(mActivity);
                customPerformanceItem.iv_icon.setVisibility(View.GONE);
                customPerformanceItem.tv_title.setTextColor(ContextCompat.getColor(customPerformanceItem.tv_title.getContext(), R.color.colorOrange));


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Each tile is a third of the screen width minus the small margin. With a 1080 px
                // screen and a 10 px margin, a tile is 350 px wide.
                layoutParams.width = (AppUtils.getScreenWidthPixels() / 3) - ((int) customPerformanceItem.getContext().getResources().getDimension(R.dimen.default_margin_small));
                if (topTitles.get(i) != null) {
                    customPerformanceItem.tv_title.setText(topTitles.get(i).getName());
                    customPerformanceItem.tv_performance_number.setText(topTitles.get(i).getValue());
                }


                // The first tile is rounded on the left and the last on the right. Every tile
                // after the first is pulled left by the outline width, so neighbouring outlines
                // overlap.
                if (i==0) {
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_left_rounded_yellow));
                }else if(i==topTitles.size()-1){
                    layoutParams.leftMargin = -((int) customPerformanceItem.getContext().getResources().getDimension(R.dimen.bg_outline_width));
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_right_rounded_yellow));
                } else {
                    layoutParams.leftMargin = -((int) customPerformanceItem.getContext().getResources().getDimension(R.dimen.bg_outline_width));

                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_unrounded_yellow));
                }

                // A single tile first gets the left-rounded background at i == 0, which is then
                // replaced by the fully rounded one.
                if (topTitles.size() == 1) {
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_rounded_yellow));
                }

                customPerformanceItem.getView().setLayoutParams(layoutParams);
                viewHolder.ll_performance.addView(customPerformanceItem.getView());
            }

        } catch (Exception e) {
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's stored view_type directly; onCreateViewHolder maps it to a layout.
        return datas.get(position).view_type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public int getItemCount() {


        // A null or empty list reports zero rows.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }


    public void setRecyclerView(RecyclerView recyclerView) {

    }

    public DataModel getItem(int position) {
        // Returns null instead of throwing for an empty list or any out-of-range index.
        if (datas.size() == 0 || position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public void onDismiss(View view) {
        // Removes the row at the stored position, not the dismissed view's row, so setPosition
        // must run first. An out-of-range value throws IndexOutOfBoundsException.
        datas.remove(getPosition());
        notifyItemRemoved(getPosition());
    }

    public void setDataModels(ArrayList<DataModel> dataModelArrayList) {
        // The list is cleared before addAll, so a null argument throws and leaves the adapter
        // empty.
        this.datas.clear();
        this.datas.addAll(dataModelArrayList);
        this.notifyDataSetChanged();
    }

    /**
     * Binds nothing; onBindViewHolder has no branch for it, so the footer keeps its inflated
     * layout.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListenerTimeLine onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Clears isLoading, the flag a load-more caller reads to know a page has finished loading.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
