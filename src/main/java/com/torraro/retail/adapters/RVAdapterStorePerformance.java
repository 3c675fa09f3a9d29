/*
 * Renders one scrolling screen from a single list of QuestionModel rows: a performance summary
 * with period buttons, a daily or weekly bar chart, store and owner photo strips, a customer
 * questionnaire with several input kinds, and a submit button. addStatistic fills
 * totalQuestionModel, getItemViewType maps each row's type and answer_type to a view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Edits flow back
 * into the same list, either through TextWatchers that find their row from the EditText tag or
 * through callbacks from the nested adapters. The submit row hands the whole edited list to the
 * SubmitCustomerInfoListener. Period choice is shared through the DataSingletonHelper instance and
 * a broadcast, and showImageType is one field shared by every photo row.
 */
package com.torraro.retail.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.CustomerInfoListener;
import com.torraro.retail.interfaces.CustomerMultiChoiceListener;
import com.torraro.retail.interfaces.CustomerRevenueListener;
import com.torraro.retail.interfaces.CustomerSingleChoiceListener;
import com.torraro.retail.interfaces.OnLoadMoreListenerTimeLine;
import com.torraro.retail.interfaces.SubmitCustomerInfoListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ElearningQuestionAnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.Timeline.GraphDataModel;
import com.torraro.retail.models.Timeline.PerformanceTopItem;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomLargeFormatValue;
import com.torraro.retail.utils.LabelValueFormatter;
import com.torraro.retail.view.CustomPerformanceItem;
import com.torraro.retail.view.SquareImageView;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RVAdapterStorePerformance extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomerRevenueListener, CustomerSingleChoiceListener, CustomerMultiChoiceListener, CustomerInfoListener {


    /**
     * Labelled values for the performance row; while this list is non-empty the row shows these
     * tiles instead of the per-key totals read from the bound model.
     */
    public List<PerformanceTopItem> topTitles = new ArrayList<>();
    /**
     * Serves as the context for inflating, resources and Glide, and as the sender of the period
     * broadcast and the image file chooser.
     */
    public MainActivity activity;
    /**
     * Starts as "0", and setTotal keeps it non-null by ignoring null arguments.
     */
    public String total;
    public int position;
    /**
     * Keys such as "checkin" or "sale" choosing which total tiles the performance row builds, in
     * this order; a list of exactly one key also turns on the side margins.
     */
    public List<String> performanceTitles;
    /**
     * Backing list for the whole adapter: item i of the RecyclerView is element i. addStatistic
     * rebuilds it, and the watchers and child callbacks edit its elements in place.
     */
    private List<QuestionModel> totalQuestionModel;
    public int visibleThreshold = 5;
    public int lastVisibleItem, totalItemCount;
    public boolean isLoading;
    /**
     * Stored by setOnLoadMoreListener.
     */
    public OnLoadMoreListenerTimeLine onLoadMoreListener;
    /**
     * Receives the full row list when the submit row is tapped; while it is null, tapping submit
     * does nothing.
     */
    private SubmitCustomerInfoListener listener;
    /**
     * Parses the "yyyy-MM-dd" dates of the daily graph points; Locale.US keeps the parsing
     * independent of the device language.
     */
    private SimpleDateFormat format;
    /**
     * Turns each parsed day into the "dd/MM" text that is attached to its bar and shown on the x
     * axis.
     */
    private SimpleDateFormat labelFormat;
    /**
     * Screen metrics used to make the chart half as tall as the screen is wide.
     */
    private DisplayMetrics metrics;
    /**
     * Which photo strip is expanded: 0 none, 1 store, 2 owner. It lives on the adapter, so a
     * rebind of any photo row restores the last choice.
     */
    private int showImageType;
    /**
     * Owner photo id passed to addStatistic; the value "0" hides the owner photo section whatever
     * images exist.
     */
    private String ownerPhotoId;

    /**
     * Both date formats and the metrics are created once here and reused by every chart bind; the
     * row list starts empty, so getItemCount is 0 until addStatistic runs.
     */
    public RVAdapterStorePerformance(MainActivity activity) {
        this.activity = activity;
        this.total = "0";
        totalQuestionModel = new ArrayList<>();
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        labelFormat = new SimpleDateFormat("dd/MM", Locale.US);
        metrics = activity.getResources().getDisplayMetrics();

    }

    /**
     * A null argument keeps the current total, so total never becomes null through this setter.
     */
    public void setTotal(String total) {
        if (total != null) {
            this.total = total;
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Maps each view type to a layout and holder. Single choice, multiple choice and number input
     * share one question layout with different holders, and both CUSTOMER_INFO_0 and
     * CUSTOMER_INFO_1 use InfoHolder. The chart and performance layouts inflate from the activity,
     * the rest from the parent's context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == AppConstant.VIEW_TYPE_PERFORMANCE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_user_per_1, parent, false);
            vh = new StorePerformanceViewHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_PHOTO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_photo_per, parent, false);
            vh = new PhotoHolder(view);
        } else if (viewType == AppConstant.VIEW_TYPE_STORE_GRAPH) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_store_graph, parent, false);
            vh = new StoreGraphViewHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_INFO_0 || viewType == AppConstant.CUSTOMER_INFO_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_item, parent, false);
            vh = new InfoHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_INFO_MULTI_BOX) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_item_multi_box, parent, false);
            vh = new MultiBoxInfoHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_INFO_SELECT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_item_spinner, parent, false);
            vh = new InfoSpinnerHolder(view);
        } else if (viewType == AppConstant.SINGLE_CHOICE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question_per, parent, false);
            vh = new SingleChoiceQuestionHolder(view);
        } else if (viewType == AppConstant.MULTIPLE_CHOICE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question_per, parent, false);
            vh = new MultipleChoiceQuestionHolder(view);
        } else if (viewType == AppConstant.FREE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question_free_text_per, parent, false);
            vh = new FreeTextQuestionHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_NUMBER_INPUT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question_per, parent, false);
            vh = new NumberInputHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_SUBMIT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_submit_button, parent, false);
            vh = new SubmitButtonHolder(view);
        } else {
            // Any view type not matched above, including a numeric row type that getItemViewType
            // passes through unchanged, gets the footer layout, which onBindViewHolder leaves
            // unbound.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_by_date_footer, parent, false);
            vh = new FooterViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof StoreGraphViewHolder) {
            QuestionModel model = totalQuestionModel.get(position);
            StoreGraphViewHolder viewHolder = (StoreGraphViewHolder) holder;


            if (viewHolder.bc_store_graph != null) {
                // Sets the chart height from the screen width before any data is set; a screen
                // 1080 px wide gives a chart 540 px tall.
                viewHolder.bc_store_graph.getLayoutParams().height = metrics.widthPixels / 2;
            }
            // Bar entries built below; each one carries its x index, value and label text, and the
            // x-axis formatter reads that label.
            ArrayList<BarEntry> val = new ArrayList<>();
            try {
                // With no graph points nothing below runs, and a recycled chart keeps whatever it
                // showed before.
                if (model.graphDataModel != null && model.graphDataModel.size() > 0) {

                    // Picks the chart title from the graph type: "0" check-ins, "1" check-ins with
                    // tasks, "2" sales amount, "3" sales quantity. Any other type leaves the title
                    // text as it was.
                    if (model.share != null && model.share.graph != null && model.share.graph.type != null) {
                        switch (model.share.graph.type) {
                            case "0":
                                viewHolder.tv_store_name.setText(activity.getString(R.string.key_grap_checkin));
                                break;
                            case "1":
                                viewHolder.tv_store_name.setText(activity.getString(R.string.key_grap_checkin_task));
                                break;
                            case "2":
                                viewHolder.tv_store_name.setText(activity.getString(R.string.key_grap_amount_sales));
                                break;
                            case "3":
                                viewHolder.tv_store_name.setText(activity.getString(R.string.key_grap_quality_sales));
                                break;
                        }

                    } else {
                        viewHolder.tv_store_name.setText(activity.getString(R.string.key_grap_checkin));
                    }

                    // -30 groups the daily data into up to seven weekly bars, one per week with data
                    if (DataSingletonHelper.getInstance().performanceIndicator == -30) {
                        // Builds at most seven weekly bars, and only while a week's first day
                        // exists. For 30 points, i runs 0 to 4 because 4*7=28 is below 30, so the
                        // last bar sums points 28 and 29 only.
                        for (int i = 0; i < 7 && i * 7 < model.graphDataModel.size(); i++) {
                            GraphDataModel graphDataModel = new GraphDataModel();

                            try {
                                // Builds the week label from the day part of the week's first
                                // date, a dash, then the day and month of its seventh date,
                                // splitting on "-" in the "yyyy-MM-dd" text; days 03 and 09 of
                                // month 05 give "03-09/05".
                                graphDataModel.date = (model.graphDataModel.get(i * 7).date.split("-"))[2] + "-" +
                                        (model.graphDataModel.get(i * 7 + 6).date.split("-"))[2] + "/" +
                                        (model.graphDataModel.get(i * 7 + 6).date.split("-"))[1];

                            } catch (Exception e) {
                                // The seventh date is absent for a short last week (for 30 points,
                                // index 34 when i is 4) and a date may be malformed; either way
                                // the bar gets an empty label.
                                graphDataModel.date = "";
                            }

                            // With no graph type the week falls back to summing check-ins, as type
                            // "0" does, and continue skips the typed switch below.
                            if (model.share == null || model.share.graph == null || model.share.graph.type == null) {
                                for (int j = 0; j < 7; j++) {
                                    try {
                                        // Guards the last, partial week so it sums only the points
                                        // that exist.
                                        if (j + i * 7 < model.graphDataModel.size()) {
                                            // Values arrive as strings; a point whose check-in
                                            // does not parse throws, and the empty catch leaves
                                            // the running sum as it was, so that day adds nothing.
                                            graphDataModel.checkinInt = graphDataModel.checkinInt + Float.valueOf(model.graphDataModel.get(i * 7 + j).checkin);
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                                // Weekly bars are numbered from 1, while the daily bars below
                                // start at 0.
                                val.add(new BarEntry(i + 1, graphDataModel.checkinInt, graphDataModel.date));
                                continue;
                            }

                            try {
                                // Each case sums a different field over the same seven points; a
                                // type outside 0 to 3 adds no bar for that week.
                                switch (model.share.graph.type) {
                                    case "0":
                                        for (int j = 0; j < 7; j++) {
                                            try {
                                                if (j + i * 7 < model.graphDataModel.size()) {
                                                    graphDataModel.checkinInt = graphDataModel.checkinInt + Float.valueOf(model.graphDataModel.get(i * 7 + j).checkin);
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                        val.add(new BarEntry(i + 1, graphDataModel.checkinInt, graphDataModel.date));
                                        break;
                                    case "1":
                                        for (int j = 0; j < 7; j++) {
                                            try {
                                                if (j + i * 7 < model.graphDataModel.size()) {
                                                    // Check-in is added before task is parsed, so if
                                                    // only task fails for a day, that day's check-in
                                                    // stays counted.
                                                    graphDataModel.checkinInt = graphDataModel.checkinInt + Float.valueOf(model.graphDataModel.get(i * 7 + j).checkin);
                                                    graphDataModel.taskInt = graphDataModel.taskInt + Float.valueOf(model.graphDataModel.get(i * 7 + j).task);
                                                }
                                            } catch (Exception e) {
                                                Log.e("exception", e.toString());
                                            }
                                        }
                                        // Type "1" draws one bar whose height is the week's
                                        // check-ins plus tasks.
                                        val.add(new BarEntry(i + 1, graphDataModel.checkinInt + graphDataModel.taskInt, graphDataModel.date));
                                        break;
                                    case "2":
                                        for (int j = 0; j < 7; j++) {
                                            try {
                                                if (j + i * 7 < model.graphDataModel.size()) {
                                                    // Sums the sales field over the week's existing
                                                    // points.
                                                    graphDataModel.salesInt = graphDataModel.salesInt + Float.valueOf(model.graphDataModel.get(i * 7 + j).sales);
                                                }
                                            } catch (Exception e) {
                                                Log.e("exception", e.toString());
                                            }
                                        }
                                        val.add(new BarEntry(i + 1, graphDataModel.salesInt, graphDataModel.date));
                                        break;
                                    case "3":
                                        for (int j = 0; j < 7; j++) {
                                            try {
                                                if (j + i * 7 < model.graphDataModel.size()) {
                                                    // Sums the quantity field over the week's existing
                                                    // points.
                                                    graphDataModel.quantityInt = graphDataModel.quantityInt + Float.valueOf(model.graphDataModel.get(i * 7 + j).quantity);
                                                }
                                            } catch (Exception e) {
                                                Log.e("exception", e.toString());
                                            }
                                        }
                                        val.add(new BarEntry(i + 1, graphDataModel.quantityInt, graphDataModel.date));
                                        break;
                                }
                            } catch (Exception e) {
                                Log.e("exception", e.toString());
                            }

                        }

                    } else {
                        // Any indicator other than -30 draws one bar per point, keeping the
                        // point's list index as the x value.
                        for (int i = 0; i < model.graphDataModel.size(); i++) {
                            try {
                                // A date that does not parse throws, and the catch drops that
                                // point, leaving a gap at its x index instead of shifting later
                                // bars.
                                Date date = format.parse(model.graphDataModel.get(i).date);

                                // A typed graph takes the value by type; the default case adds no
                                // bar for that point.
                                if (model.share != null && model.share.graph != null && model.share.graph.type != null && date != null) {
                                    switch (model.share.graph.type) {
                                        case "0":
                                            val.add(new BarEntry(i, Float.valueOf(model.graphDataModel.get(i).checkin), labelFormat.format(date)));
                                            break;
                                        case "1":
                                            // Type "1" stacks check-in and task into a single
                                            // value, as the weekly branch does.
                                            val.add(new BarEntry(i, Float.valueOf(model.graphDataModel.get(i).checkin) + Float.valueOf(model.graphDataModel.get(i).task), labelFormat.format(date)));
                                            break;
                                        case "2":
                                            val.add(new BarEntry(i, Float.valueOf(model.graphDataModel.get(i).sales), labelFormat.format(date)));
                                            break;
                                        case "3":
                                            val.add(new BarEntry(i, Float.valueOf(model.graphDataModel.get(i).quantity), labelFormat.format(date)));
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // With no graph type each daily bar shows the check-in value.
                                    val.add(new BarEntry(i, Float.valueOf(model.graphDataModel.get(i).checkin), labelFormat.format(date)));
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Styling and data are applied only when some bar was built; otherwise the
                    // chart keeps its earlier state.
                    if (val.size() > 0) {

                        // The set's label is empty because the legend is disabled below.
                        BarDataSet dataSet = new BarDataSet(val, "");
                        // One formatter draws the bar values and another builds the x-axis text
                        // from the labels stored in the set's entries.
                        dataSet.setValueFormatter(new CustomLargeFormatValue());
                        BarData barData = new BarData(dataSet);
                        dataSet.setColors(new int[]{activity.getResources().getColor(R.color.orange_graph)});
                        viewHolder.bc_store_graph.getDescription().setEnabled(false);
                        viewHolder.bc_store_graph.setData(barData);
                        viewHolder.bc_store_graph.getXAxis().setValueFormatter(new LabelValueFormatter(dataSet));
                        viewHolder.bc_store_graph.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                        viewHolder.bc_store_graph.getLegend().setEnabled(false);
                        viewHolder.bc_store_graph.getAxisRight().setDrawLabels(false);
                        viewHolder.bc_store_graph.getAxisLeft().setDrawLabels(false);
                        viewHolder.bc_store_graph.getXAxis().setTextColor(Color.BLUE);
                        // Pins both y axes to start at 0, so bar heights compare against zero and
                        // not against the smallest value.
                        viewHolder.bc_store_graph.getAxisLeft().setAxisMinValue(0);
                        viewHolder.bc_store_graph.getAxisRight().setAxisMinValue(0);
                        viewHolder.bc_store_graph.getXAxis().setDrawGridLines(false);
                    }

                }
            } catch (Exception e) {
            }


        } else if (holder instanceof StorePerformanceViewHolder) {

            // Builds the tiles and period buttons of the performance row.
            StorePerformanceViewHolder viewHolder = (StorePerformanceViewHolder) holder;
            // Exactly one title turns on both side spacers; any other count, or a null list, hides
            // them.
            if (performanceTitles != null && performanceTitles.size() == 1) {
                viewHolder.rl_margin_left.setVisibility(View.VISIBLE);
                viewHolder.rl_margin_right.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rl_margin_left.setVisibility(View.GONE);
                viewHolder.rl_margin_right.setVisibility(View.GONE);
            }
            // With no topTitles the row shows one tile per performance title, taken from this
            // row's model; otherwise it shows the header built from topTitles.
            if (topTitles.isEmpty()) {
                showTotalData(viewHolder, position);
            } else {
                showHeaderForMasan(viewHolder);
            }

            // The button for the current period is the one set unselected and the other three are
            // selected: 0 marks today, -1 yesterday, -7 seven days, and any other value thirty
            // days.
            if (DataSingletonHelper.getInstance().tempPerformanceIndicator == 0) {
                viewHolder.btn_today.setSelected(false);
                viewHolder.btn_yesterday.setSelected(true);
                viewHolder.btn_7_days.setSelected(true);
                viewHolder.btn_30_days.setSelected(true);

            } else if (DataSingletonHelper.getInstance().tempPerformanceIndicator == -1) {
                viewHolder.btn_today.setSelected(true);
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

            // Each period button stores its value in the shared singleton, rebinds every row so
            // the button states update, and broadcasts "onPerformanceItemClicked" with the same
            // value as an extra. The weekly grouping of the chart reads performanceIndicator, not
            // the tempPerformanceIndicator written here.
            viewHolder.btn_7_days.setOnClickListener(view -> {
                DataSingletonHelper.getInstance().tempPerformanceIndicator = -7;
                notifyDataSetChanged();
                Intent intent = new Intent("onPerformanceItemClicked");
                intent.putExtra("tempPerformanceIndicator", -7);
                activity.sendBroadcast(intent);

            });

            // Same flow as the seven-day button with -30; this is also the value the
            // selected-state check falls through to by default.
            viewHolder.btn_30_days.setOnClickListener(view -> {
                DataSingletonHelper.getInstance().tempPerformanceIndicator = -30;
                notifyDataSetChanged();
                Intent intent = new Intent("onPerformanceItemClicked");
                intent.putExtra("tempPerformanceIndicator", -30);

                activity.sendBroadcast(intent);

            });

            // Same flow with 0, the value the selected-state check treats as today.
            viewHolder.btn_today.setOnClickListener(view -> {
                DataSingletonHelper.getInstance().tempPerformanceIndicator = 0;
                notifyDataSetChanged();
                Intent intent = new Intent("onPerformanceItemClicked");
                intent.putExtra("tempPerformanceIndicator", 0);
                activity.sendBroadcast(intent);
            });

            // Same flow with -1, the value the selected-state check treats as yesterday.
            viewHolder.btn_yesterday.setOnClickListener(view -> {
                DataSingletonHelper.getInstance().tempPerformanceIndicator = -1;
                notifyDataSetChanged();
                Intent intent = new Intent("onPerformanceItemClicked");
                intent.putExtra("tempPerformanceIndicator", -1);
                activity.sendBroadcast(intent);
            });

        } else if (holder instanceof PhotoHolder) {
            // Each bind creates a new image adapter whose delete and icon callbacks come back to
            // this adapter, and a horizontal layout manager for the strip.
            PhotoHolder viewHolder = (PhotoHolder) holder;
            RVAdapterImageDisplay adapter = new RVAdapterImageDisplay(activity);
            adapter.setListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.rv_images.setLayoutManager(layoutManager);


            // When the shown data has no user id, or its user id differs from the "userid" stored
            // in shared preferences, each photo section appears only if its list is non-null and
            // non-empty, and showing one also turns off taking pictures in the strip.
            if (DataSingletonHelper.getInstance().dataModel.user_id == null || (DataSingletonHelper.getInstance().dataModel.user_id != null && !DataSingletonHelper.getInstance().dataModel.user_id.equals(AppHelper.sp.getString("userid", "")))) {
                if (totalQuestionModel.get(position).storeImages != null && (totalQuestionModel.get(position).storeImages == null || totalQuestionModel.get(position).storeImages.size() != 0)) {
                    viewHolder.ll_store_image_button.setVisibility(View.VISIBLE);
                    viewHolder.rl_store_photo.setVisibility(View.VISIBLE);
                    adapter.isDisableTakePic = true;
                } else {
                    viewHolder.ll_store_image_button.setVisibility(View.GONE);
                    viewHolder.rl_store_photo.setVisibility(View.GONE);
                }

                if (totalQuestionModel.get(position).ownerImages != null && (totalQuestionModel.get(position).ownerImages == null || totalQuestionModel.get(position).ownerImages.size() != 0)) {
                    viewHolder.ll_owner_image_button.setVisibility(View.VISIBLE);
                    viewHolder.rl_owner_photo.setVisibility(View.VISIBLE);
                    adapter.isDisableTakePic = true;
                } else {
                    viewHolder.ll_owner_image_button.setVisibility(View.GONE);
                    viewHolder.rl_owner_photo.setVisibility(View.GONE);
                }

            }

            // An owner photo id of "0" hides the owner section, even after the visibility check
            // above has shown it.
            if (ownerPhotoId != null && ownerPhotoId.equals("0")) {

                viewHolder.ll_owner_image_button.setVisibility(View.GONE);
                viewHolder.rl_owner_photo.setVisibility(View.GONE);

            }


            // Restores the strip that was open before this rebind. Every branch first collapses
            // both sides, which resets showImageType to 0, so the show call must come second to
            // set it back to 1 or 2.
            if (showImageType == 0) {
                hideAllImageList(viewHolder, totalQuestionModel.get(position), adapter);
            } else if (showImageType == 2) {
                hideAllImageList(viewHolder, totalQuestionModel.get(position), adapter);
                showOwnerImages(viewHolder, totalQuestionModel.get(position), adapter);
            } else {
                hideAllImageList(viewHolder, totalQuestionModel.get(position), adapter);
                showStoreImages(viewHolder, totalQuestionModel.get(position), adapter);
            }
            // The adapter is attached after the show call has loaded the image list into it.
            viewHolder.rv_images.setAdapter(adapter);

            // The owner button opens the owner strip and collapses the store side to its
            // thumbnail.
            viewHolder.ll_owner_image_button.setOnClickListener(view -> {
                showOwnerImages(viewHolder, totalQuestionModel.get(position), adapter);
                hideStoreImages(viewHolder, totalQuestionModel.get(position));

            });

            // The store button opens the store strip and collapses the owner side to its
            // thumbnail.
            viewHolder.ll_store_image_button.setOnClickListener(view -> {
                showStoreImages(viewHolder, totalQuestionModel.get(position), adapter);
                hideOwnerImages(viewHolder, totalQuestionModel.get(position));

            });

            // The store counter works as a toggle: while the store strip is open it shows "X" and
            // collapses everything; while the owner strip is open it switches to the store strip;
            // otherwise it opens the store strip.
            viewHolder.tv_store_image.setOnClickListener(view -> {

                if (showImageType == 1) {
                    hideAllImageList(viewHolder, totalQuestionModel.get(position), adapter);
                } else if (showImageType == 2) {
                    showStoreImages(viewHolder, totalQuestionModel.get(position), adapter);
                    hideOwnerImages(viewHolder, totalQuestionModel.get(position));
                } else {
                    showStoreImages(viewHolder, totalQuestionModel.get(position), adapter);
                }

            });

            // The owner counter works as the same toggle from the owner side.
            viewHolder.tv_owner_image.setOnClickListener(view -> {

                if (showImageType == 2) {
                    hideAllImageList(viewHolder, totalQuestionModel.get(position), adapter);
                } else if (showImageType == 1) {
                    showOwnerImages(viewHolder, totalQuestionModel.get(position), adapter);
                    hideStoreImages(viewHolder, totalQuestionModel.get(position));
                } else {
                    showOwnerImages(viewHolder, totalQuestionModel.get(position), adapter);
                }

            });

            // The store camera icon opens the store strip and then the file chooser; its request
            // code tells the result apart from an owner photo.
            viewHolder.iv_store_image_icon.setOnClickListener(view -> {
                hideAllImageList(viewHolder, totalQuestionModel.get(position), adapter);
                showStoreImages(viewHolder, totalQuestionModel.get(position), adapter);

                AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO);
            });

            // The owner camera icon does the same for the owner strip with the owner request code.
            viewHolder.iv_store_owner_image_icon.setOnClickListener(view -> {
                hideAllImageList(viewHolder, totalQuestionModel.get(position), adapter);
                showOwnerImages(viewHolder, totalQuestionModel.get(position), adapter);
                AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO);
            });

        } else if (holder instanceof InfoHolder) {
            // Binds a single-value customer info field whose text is written back into
            // answer_content.
            InfoHolder viewHolder = (InfoHolder) holder;
            // addStatistic sets isShowTitle only on the first of the passed questions, so the
            // section heading appears above that field alone.
            if (totalQuestionModel.get(position).isShowTitle) {
                viewHolder.tv_store_name.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_store_name.setVisibility(View.GONE);

            }

            viewHolder.tv_title.setText(totalQuestionModel.get(position).name);

            // The tag gives the shared watcher this row's index. The watcher is removed before
            // setText because setting text fires afterTextChanged, and it is added back so only
            // user typing writes into the model.
            viewHolder.et_value.setTag(position);
            viewHolder.removeTextChangedListener();
            viewHolder.et_value.setText(totalQuestionModel.get(position).answer_content);
            viewHolder.addTextChangedListener();
            // answer_type "2" takes whole numbers, "3" takes decimals, and any other value takes
            // multi-line text; a null answer_type throws here.
            if (totalQuestionModel.get(position).answer_type.equals("2")) {
                viewHolder.et_value.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (totalQuestionModel.get(position).answer_type.equals("3")) {
                viewHolder.et_value.setRawInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            } else {
                viewHolder.et_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }

        } else if (holder instanceof InfoSpinnerHolder) {
            // Binds a select field: the spinner holds the option names and the EditText beside it
            // shows the current choice.
            final InfoSpinnerHolder viewHolder = (InfoSpinnerHolder) holder;
            viewHolder.tv_title.setText(totalQuestionModel.get(position).name);

            // Option names are copied in select_list order, so a spinner index equals a
            // select_list index.
            String[] items = new String[totalQuestionModel.get(position).select_list.size()];

            for (int i = 0; i < totalQuestionModel.get(position).select_list.size(); i++) {
                items[i] = totalQuestionModel.get(position).select_list.get(i).name;
            }
            final CustomSpinnerIconAdapter adapter = new CustomSpinnerIconAdapter<>(activity, android.R.layout.simple_spinner_item, items);

            viewHolder.sp_value_custom.setAdapter(adapter);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            // A selection marks only the picked option as chosen, stores its name in
            // customerSpinnerString and mirrors it into the text box.
            viewHolder.sp_value_custom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    for (int j = 0; j < totalQuestionModel.get(position).select_list.size(); j++) {
                        totalQuestionModel.get(position).select_list.get(j).isChosen = false;
                    }
                    totalQuestionModel.get(position).select_list.get(i).isChosen = true;
                    totalQuestionModel.get(position).customerSpinnerString = totalQuestionModel.get(position).select_list.get(i).name;
                    viewHolder.et_value_custom.setText(totalQuestionModel.get(position).select_list.get(i).name);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Tapping the text box opens the spinner, so the box serves as its visible face.
            viewHolder.et_value_custom.setOnClickListener(view -> viewHolder.sp_value_custom.performClick());
            // Restores the selection from the chosen flags; if several options are flagged, the
            // last one wins. If none is flagged, the first option is selected and its name stored,
            // so an untouched select still reports the first option.
            boolean isSelectedAnyOne = false;
            for (int i = 0; i < totalQuestionModel.get(position).select_list.size(); i++) {
                if (totalQuestionModel.get(position).select_list.get(i).isChosen) {
                    isSelectedAnyOne = true;
                    viewHolder.sp_value_custom.setSelection(i);
                    totalQuestionModel.get(position).customerSpinnerString = totalQuestionModel.get(position).select_list.get(i).name;
                }
            }
            if (!isSelectedAnyOne && totalQuestionModel.get(position).select_list.size() > 0) {
                viewHolder.sp_value_custom.setSelection(0);
                totalQuestionModel.get(position).customerSpinnerString = totalQuestionModel.get(position).select_list.get(0).name;
            }
            viewHolder.et_value_custom.setText(totalQuestionModel.get(position).customerSpinnerString);


        } else if (holder instanceof MultiBoxInfoHolder) {
            // Each bind builds a nested adapter over this row's answers and answer_type; it
            // reports edits through onValueChange with this row's position.
            MultiBoxInfoHolder viewHolder = (MultiBoxInfoHolder) holder;
            viewHolder.tv_title.setText(totalQuestionModel.get(position).name);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

            RVAdapterRevenueCustomerInfo adapter = new RVAdapterRevenueCustomerInfo(activity);
            adapter.setCustomerRevenueListener(this, position);
            adapter.setanswers(totalQuestionModel.get(position).answers);
            adapter.setAnswerType(totalQuestionModel.get(position).answer_type);
            viewHolder.rv_values.setLayoutManager(layoutManager);

            viewHolder.rv_values.setAdapter(adapter);

        } else if (holder instanceof SubmitButtonHolder) {
            // Submit passes the whole row list, including rows that are not questions, to the
            // listener.
            SubmitButtonHolder viewHolder = (SubmitButtonHolder) holder;
            viewHolder.tv_submit.setOnClickListener(view -> {
                if (listener != null) {
                    listener.submitData(totalQuestionModel);

                }
            });
        } else if (holder instanceof SingleChoiceQuestionHolder) {
            // Binds a single-choice question: the nested adapter lists the options, and et_other
            // holds free text written back through the tag-based watcher.
            SingleChoiceQuestionHolder viewHolder = (SingleChoiceQuestionHolder) holder;
            viewHolder.tv_title.setText(totalQuestionModel.get(position).name);

            viewHolder.et_other.setTag(position);
            viewHolder.removeTextChangedListener();
            viewHolder.et_other.setText(totalQuestionModel.get(position).answer_content);
            viewHolder.addTextChangedListener();

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

            viewHolder.rv_single_choice.setLayoutManager(layoutManager);

            // The nested adapter sends option changes to setAnswerOption with this row's position,
            // which rebinds every row.
            RVAdapterSingleChoiceCustomerInfo adapter = new RVAdapterSingleChoiceCustomerInfo(activity);
            adapter.setAnswerOption(totalQuestionModel.get(position).lstAnswer);

            adapter.setListener(this, position);

            viewHolder.rv_single_choice.setAdapter(adapter);

            // Each option in turn sets et_other's visibility, VISIBLE when that option is chosen
            // and its others value is "2", GONE otherwise.
            if (totalQuestionModel.get(position) != null && totalQuestionModel.get(position).lstAnswer != null) {
                for (int i = 0; i < totalQuestionModel.get(position).lstAnswer.size(); i++) {
                    if (totalQuestionModel.get(position).lstAnswer.get(i).isChosen && totalQuestionModel.get(position).lstAnswer.get(i).others.equals("2")) {
                        viewHolder.et_other.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.et_other.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder instanceof MultipleChoiceQuestionHolder) {

            // Binds a multiple-choice question the same way as the single-choice one, using the
            // multiple-choice nested adapter.
            MultipleChoiceQuestionHolder viewHolder = (MultipleChoiceQuestionHolder) holder;
            viewHolder.tv_title.setText(totalQuestionModel.get(position).name);

            viewHolder.et_other.setTag(position);
            viewHolder.removeTextChangedListener();
            viewHolder.et_other.setText(totalQuestionModel.get(position).answer_content);
            viewHolder.addTextChangedListener();

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

            viewHolder.rv_single_choice.setLayoutManager(layoutManager);

            RVAdapterMultipleChoiceCustomerInfo adapter = new RVAdapterMultipleChoiceCustomerInfo(activity);
            adapter.setAnswerOption(totalQuestionModel.get(position).lstAnswer);

            adapter.setListener(this, position);

            viewHolder.rv_single_choice.setAdapter(adapter);
            if (totalQuestionModel.get(position) != null && totalQuestionModel.get(position).lstAnswer != null) {
                for (int i = 0; i < totalQuestionModel.get(position).lstAnswer.size(); i++) {
                    if (totalQuestionModel.get(position).lstAnswer.get(i).isChosen && totalQuestionModel.get(position).lstAnswer.get(i).others.equals("2")) {
                        viewHolder.et_other.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.et_other.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder instanceof NumberInputHolder) {
            // Binds a number-input question: the nested adapter shows one entry per answer with
            // this row's unit and sends changes to onNumberInputChanged.
            NumberInputHolder viewHolder = (NumberInputHolder) holder;
            viewHolder.tv_title.setText(totalQuestionModel.get(position).name);


            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

            viewHolder.rv_single_choice.setLayoutManager(layoutManager);

            RVAdapterCustomerNumberInputQuestion adapter = new RVAdapterCustomerNumberInputQuestion(activity);
            adapter.unit = totalQuestionModel.get(position).unit;
            adapter.setListAnswer(totalQuestionModel.get(position).lstAnswer);
            adapter.setCustomerRevenueListener(this, position);
            viewHolder.rv_single_choice.setAdapter(adapter);
        } else if (holder instanceof FreeTextQuestionHolder) {
            // Binds a free-text question whose text is written back into answer_content by the
            // tag-based watcher.
            FreeTextQuestionHolder viewHolder = (FreeTextQuestionHolder) holder;
            viewHolder.tv_title.setText(totalQuestionModel.get(position).name);

            viewHolder.et_value.setTag(position);
            viewHolder.removeTextChangedListener();
            viewHolder.et_value.setText(totalQuestionModel.get(position).answer_content);
            viewHolder.addTextChangedListener();

        }

    }

    /**
     * Rebuilds the tile strip on every bind, one weighted tile per performance title. Each known
     * key sets the tile's title, the matching total from this row's model formatted as a large
     * number, and an icon; a null or unknown key still adds a tile with its default content.
     */
    private void showTotalData(StorePerformanceViewHolder viewHolder, int position) {
        if (performanceTitles != null) {
            viewHolder.ll_performance.removeAllViews();

            for (int i = 0; i < performanceTitles.size(); i++) {

                CustomPerformanceItem item = new CustomPerformanceItem(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                params.weight = 1.0f;
                item.getView().setLayoutParams(params);

                // Padding is given in pixels, not dp, so its visual size changes with screen
                // density.
                item.getView().setPadding(5, 5, 5, 5);
                if (performanceTitles.get(i) != null) {

                    switch (performanceTitles.get(i)) {
                        case "checkin":
                            item.tv_title.setText(activity.getResources().getString(R.string.key_checkin));
                            item.tv_performance_number.setText(AppUtils.formatLargeNumber(totalQuestionModel.get(position).checkin));
                            Glide.with(activity).load(R.drawable.icon_location).into(item.iv_icon);
                            break;
                        case "task":
                            item.tv_title.setText(activity.getResources().getString(R.string.key_task));
                            item.tv_performance_number.setText(AppUtils.formatLargeNumber(totalQuestionModel.get(position).task));
                            Glide.with(activity).load(R.drawable.icon_task_done).into(item.iv_icon);
                            break;
                        case "qty":
                            item.tv_title.setText(activity.getResources().getString(R.string.key_quality));
                            item.tv_performance_number.setText(AppUtils.formatLargeNumber(totalQuestionModel.get(position).qty));
                            Glide.with(activity).load(R.drawable.icon_card).into(item.iv_icon);

                            break;
                        case "sale":
                            item.tv_title.setText(activity.getResources().getString(R.string.key_sales));
                            item.tv_performance_number.setText(AppUtils.formatLargeNumber(totalQuestionModel.get(position).sale));
                            Glide.with(activity).load(R.drawable.sales_quantity_icon).into(item.iv_icon);
                            break;
                        case "incentive":
                            item.tv_title.setText(activity.getResources().getString(R.string.key_incentive));
                            item.tv_performance_number.setText(AppUtils.formatLargeNumber(totalQuestionModel.get(position).incentive));
                            Glide.with(activity).load(R.drawable.icon_cash).into(item.iv_icon);
                            break;
                        case "incentive_data":
                            item.tv_title.setText(activity.getResources().getString(R.string.key_incentive));
                            item.tv_performance_number.setText(AppUtils.formatLargeNumber(totalQuestionModel.get(position).incentive_data));
                            Glide.with(activity).load(R.drawable.icon_cash).into(item.iv_icon);
                            break;
                        case "approved_data":
                            item.tv_title.setText(activity.getResources().getString(R.string.key_approved));
                            item.tv_performance_number.setText(AppUtils.formatLargeNumber(totalQuestionModel.get(position).approved_data));
                            Glide.with(activity).load(R.drawable.ic_approved).into(item.iv_icon);
                            break;
                        case "rejected_data":
                            item.tv_title.setText(activity.getResources().getString(R.string.key_rejected));
                            item.tv_performance_number.setText(AppUtils.formatLargeNumber(totalQuestionModel.get(position).rejected_data));
                            Glide.with(activity).load(R.drawable.ic_rejected).into(item.iv_icon);
                            break;
                        case "pending_data":
                            item.tv_title.setText(activity.getResources().getString(R.string.key_pending));
                            item.tv_performance_number.setText(AppUtils.formatLargeNumber(totalQuestionModel.get(position).pending_data));
                            Glide.with(activity).load(R.drawable.ic_pending).into(item.iv_icon);
                            break;
                        default:
                            break;
                    }

                }

                viewHolder.ll_performance.addView(item.getView());
            }
        }
    }

    /**
     * Collapses both sides to their thumbnails, hides the strip and resets showImageType to 0.
     */
    private void hideAllImageList(PhotoHolder viewHolder, QuestionModel model, RVAdapterImageDisplay adapter) {

        showImageType = 0;
        viewHolder.rv_images.setVisibility(View.GONE);
        hideOwnerImages(viewHolder, model);
        hideStoreImages(viewHolder, model);

    }

    /**
     * Collapsed owner state shows the newest image, the last in the list, as a thumbnail. The
     * counter reads "+n" with n the number of other images, so four images give "+3". With one
     * image the counter is hidden and tapping the thumbnail forwards to the counter's click, which
     * opens the strip. With none, the camera icon opens the file chooser.
     */
    private void hideOwnerImages(PhotoHolder viewHolder, QuestionModel model) {
        viewHolder.ll_owner_image_button.setSelected(false);

        if (model.ownerImages != null && model.ownerImages.size() > 0) {
            viewHolder.iv_store_owner_image_icon.setVisibility(View.GONE);
            Glide.with(activity).load(model.ownerImages.get(model.ownerImages.size() - 1)).centerCrop().into(viewHolder.iv_store_owner_image);
            if (model.ownerImages.size() > 1) {
                viewHolder.tv_owner_image.setVisibility(View.VISIBLE);
                viewHolder.tv_owner_image.setText("+" + (model.ownerImages.size() - 1));
            } else {
                viewHolder.tv_owner_image.setVisibility(View.INVISIBLE);
                viewHolder.iv_store_owner_image.setOnClickListener(view -> viewHolder.tv_owner_image.performClick());
            }

        } else {
            viewHolder.iv_store_owner_image_icon.setVisibility(View.VISIBLE);
            viewHolder.tv_owner_image.setVisibility(View.GONE);
            viewHolder.iv_store_owner_image_icon.setOnClickListener(view -> AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO));

        }

    }

    /**
     * Opens the owner strip: sets showImageType to 2, tells the image adapter it is listing owner
     * images, loads the newest owner image as the thumbnail, turns the counter into "X" so the
     * next tap collapses, and scrolls the strip to its last image. With no images only the camera
     * icon stays visible.
     */
    private void showOwnerImages(PhotoHolder viewHolder, QuestionModel model, RVAdapterImageDisplay adapter) {
        viewHolder.ll_owner_image_button.setSelected(true);
        showImageType = 2;
        adapter.isShowingStore = false;
        if (model.ownerImages != null && model.ownerImages.size() > 0) {
            viewHolder.iv_store_owner_image.setVisibility(View.VISIBLE);
            viewHolder.iv_store_owner_image_icon.setVisibility(View.GONE);
            Glide.with(activity).load(model.ownerImages.get(model.ownerImages.size() - 1)).centerCrop().into(viewHolder.iv_store_owner_image);

            viewHolder.tv_owner_image.setVisibility(View.VISIBLE);
            viewHolder.tv_owner_image.setText("X");
            viewHolder.rv_images.setVisibility(View.VISIBLE);
            adapter.setImageUrls(model.ownerImages);
            viewHolder.rv_images.scrollToPosition(model.ownerImages.size() - 1);

        } else {
            viewHolder.iv_store_owner_image_icon.setVisibility(View.VISIBLE);
            viewHolder.tv_owner_image.setVisibility(View.GONE);
            viewHolder.iv_store_owner_image.setVisibility(View.GONE);

        }

    }

    /**
     * Opens the store strip with showImageType 1 in the same way as the owner version. With no
     * images the thumbnail becomes INVISIBLE, keeping its space, where the owner version uses
     * GONE.
     */
    private void showStoreImages(PhotoHolder viewHolder, QuestionModel model, RVAdapterImageDisplay adapter) {
        showImageType = 1;

        adapter.isShowingStore = true;
        viewHolder.ll_store_image_button.setSelected(true);
        if (model.storeImages != null && model.storeImages.size() > 0) {

            viewHolder.iv_store_image.setVisibility(View.VISIBLE);
            viewHolder.iv_store_image_icon.setVisibility(View.GONE);
            Glide.with(activity).load(model.storeImages.get(model.storeImages.size() - 1)).centerCrop().into(viewHolder.iv_store_image);

            adapter.setImageUrls(model.storeImages);
            viewHolder.rv_images.scrollToPosition(model.storeImages.size() - 1);
            viewHolder.rv_images.setVisibility(View.VISIBLE);
            viewHolder.tv_store_image.setText("X");
            viewHolder.tv_store_image.setVisibility(View.VISIBLE);

        } else {
            viewHolder.tv_store_image.setVisibility(View.GONE);
            viewHolder.iv_store_image_icon.setVisibility(View.VISIBLE);
            viewHolder.iv_store_image.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Collapsed store state mirrors the owner version: newest image as thumbnail, "+n" counter for
     * the others, the thumbnail forwarding to the counter when there is one image, and the camera
     * icon opening the chooser when there are none.
     */
    private void hideStoreImages(PhotoHolder viewHolder, QuestionModel model) {
        viewHolder.ll_store_image_button.setSelected(false);

        if (model.storeImages != null && model.storeImages.size() > 0) {
            viewHolder.iv_store_image_icon.setVisibility(View.GONE);
            viewHolder.iv_store_image.setVisibility(View.VISIBLE);
            Glide.with(activity).load(model.storeImages.get(model.storeImages.size() - 1)).centerCrop().into(viewHolder.iv_store_image);
            if (model.storeImages.size() > 1) {
                viewHolder.tv_store_image.setVisibility(View.VISIBLE);
                viewHolder.tv_store_image.setText("+" + (model.storeImages.size() - 1));
            } else {
                viewHolder.tv_store_image.setVisibility(View.INVISIBLE);
                viewHolder.iv_store_image.setOnClickListener(view -> viewHolder.tv_store_image.performClick());
            }
        } else {
            viewHolder.iv_store_image.setVisibility(View.INVISIBLE);
            viewHolder.tv_store_image.setVisibility(View.GONE);
            viewHolder.iv_store_image_icon.setVisibility(View.VISIBLE);

            viewHolder.iv_store_image_icon.setOnClickListener(view -> AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO));
        }

    }


    @Override
    public int getItemViewType(int position) {
        try {
            if ((totalQuestionModel.size() > 0) && (totalQuestionModel.get(position).type.equals("10008"))) {
                return AppConstant.VIEW_TYPE_PERFORMANCE;
            } else if (totalQuestionModel.size() > 0 && totalQuestionModel.get(position).type.equals("10007")) {
                return AppConstant.VIEW_TYPE_STORE_GRAPH;
            } else if ((totalQuestionModel.get(position).type.equals("10000") || totalQuestionModel.get(position).type.equals("10001")) && (totalQuestionModel.get(position).answer_type.equals("4") || totalQuestionModel.get(position).answer_type.equals("5") || totalQuestionModel.get(position).answer_type.equals("6"))) {
                return AppConstant.CUSTOMER_INFO_MULTI_BOX;
            } else if ((totalQuestionModel.get(position).type.equals("10000") || totalQuestionModel.get(position).type.equals("10001")) && (totalQuestionModel.get(position).answer_type.equals("7"))) {
                return AppConstant.CUSTOMER_INFO_SELECT;
            } else if ((totalQuestionModel.get(position).type.equals("1") && totalQuestionModel.get(position).inputtype.equals("100"))) {
                return AppConstant.CUSTOMER_NUMBER_INPUT;
            }

            return Integer.valueOf(totalQuestionModel.get(position).type);
        } catch (Exception e) {

        }
        return AppConstant.FREE_TEXT;

    }

    @Override
    public void onDeleteListener(int position, boolean isStore) {
        if (isStore) {
            totalQuestionModel.get(1).storeImages.remove(position);
            notifyDataSetChanged();
        } else {
            totalQuestionModel.get(1).ownerImages.remove(position);
            notifyDataSetChanged();

        }
    }

    @Override
    public void onStoreIconClicked() {
        AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO);
    }

    @Override
    public void onOwnerIconClicked() {
        AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO);
    }

    @Override
    public int getItemCount() {
        if (totalQuestionModel != null && totalQuestionModel.size() > 0) {
            return totalQuestionModel.size();
        }

        return 0;
    }

    /**
     * Rebuilds the list in a fixed order: imageModel first, then a photo row when either image
     * list is non-empty, then model, the questions, the extra questions, and a submit row for the
     * data's own user. Earlier answers are copied into each question's answer fields before it is
     * added, and one notifyDataSetChanged redraws everything at the end.
     */
    public void addStatistic(QuestionModel model, QuestionModel imageModel, List<String> storeImages, String ownerPhotoId, List<String> ownerImages, List<QuestionModel> questionModels, List<QuestionModel> extraQuestionModel) {
        if (totalQuestionModel == null) {
            totalQuestionModel = new ArrayList<>();
        }
        // Clearing drops every earlier row, so edits kept only in the old rows are lost.
        totalQuestionModel.clear();
        totalQuestionModel.add(imageModel);
        this.ownerPhotoId = ownerPhotoId;
        // The photo row exists only when some image list is non-empty. Null and blank paths are
        // dropped, so store images "a", " " and null leave just "a". It always lands at index 1,
        // which the photo setters and deletion rely on.
        if ((storeImages != null && storeImages.size() > 0) || (ownerImages != null && ownerImages.size() > 0)) {
            QuestionModel photo = new QuestionModel();
            photo.type = "100";
            photo.storeImages = new ArrayList<>();
            if (storeImages != null) {
                for (int i = 0; i < storeImages.size(); i++) {
                    if (storeImages.get(i) != null && storeImages.get(i).trim().length() > 0) {
                        photo.storeImages.add(storeImages.get(i));
                    }
                }

            }

            photo.ownerImages = new ArrayList<>();
            if (ownerImages != null) {
                for (int i = 0; i < ownerImages.size(); i++) {
                    if (ownerImages.get(i) != null && ownerImages.get(i).trim().length() > 0) {
                        photo.ownerImages.add(ownerImages.get(i));
                    }
                }
            }
            totalQuestionModel.add(photo);
        }
        totalQuestionModel.add(model);
        if (questionModels != null) {
            for (int i = 0; i < questionModels.size(); i++) {
                QuestionModel questionModel = questionModels.get(i);
                // The first passed question gets isShowTitle, so the section heading appears once
                // above the list.
                if (i == 0) {
                    questionModel.isShowTitle = true;
                }
                // Multi-box questions get back earlier text: each data_redo entry fills
                // customerAnswerContent on the answer with the same answerid.
                if (questionModel.answer_type.equals("4") || questionModel.answer_type.equals("5") || questionModel.answer_type.equals("6")) {
                    if (questionModel.data_redo != null) {
                        for (int j = 0; j < questionModel.data_redo.size(); j++) {
                            for (int k = 0; k < questionModel.answers.size(); k++) {
                                if (questionModel.data_redo.get(j).answerid.equals(questionModel.answers.get(k).answerid)) {
                                    questionModel.answers.get(k).customerAnswerContent = questionModel.data_redo.get(j).content;
                                }
                            }
                        }
                    }
                } else if (questionModel.answer_type.equals("7")) {
                    for (int j = 0; j < questionModel.select_list.size(); j++) {
                        if (questionModel.answer_content != null && questionModel.answer_content.equals(questionModel.select_list.get(j).id)) {
                            questionModel.select_list.get(j).isChosen = true;
                        }
                    }
                }
                totalQuestionModel.add(questionModel);
            }
        }
        if (extraQuestionModel != null) {

            for (int i = 0; i < extraQuestionModel.size(); i++) {

                try {
                    // Types "3" and "2" mark each option whose answerId matches a data_redo
                    // brandid as chosen; for an option whose others is "2", that entry's
                    // number_unit becomes the free text.
                    if (extraQuestionModel.get(i).type.equals("3") || extraQuestionModel.get(i).type.equals("2")) {
                        if (extraQuestionModel.get(i).data_redo != null) {
                            for (int j = 0; j < extraQuestionModel.get(i).data_redo.size(); j++) {
                                for (int k = 0; k < extraQuestionModel.get(i).lstAnswer.size(); k++) {
                                    if (extraQuestionModel.get(i).data_redo.get(j).brandid.equals(extraQuestionModel.get(i).lstAnswer.get(k).answerId)) {
                                        extraQuestionModel.get(i).lstAnswer.get(k).isChosen = true;
                                        if (extraQuestionModel.get(i).lstAnswer.get(k).others != null && extraQuestionModel.get(i).lstAnswer.get(k).others.equals("2")) {
                                            extraQuestionModel.get(i).answer_content = extraQuestionModel.get(i).data_redo.get(j).number_unit;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (extraQuestionModel.get(i).type.equals("1") && extraQuestionModel.get(i).inputtype.equals("100")) {
                        if (extraQuestionModel.get(i).data_redo != null) {
                            for (int j = 0; j < extraQuestionModel.get(i).data_redo.size(); j++) {
                                for (int k = 0; k < extraQuestionModel.get(i).lstAnswer.size(); k++) {
                                    if (extraQuestionModel.get(i).data_redo.get(j).brandid.equals(extraQuestionModel.get(i).lstAnswer.get(k).answerId)) {
                                        extraQuestionModel.get(i).lstAnswer.get(k).number = extraQuestionModel.get(i).data_redo.get(j).number_unit;
                                    }
                                }
                            }
                        }
                    } else {
                        // Other types take their text from dataRedoObject, or otherwise from the
                        // first answer the singleton keeps for this question id when that answer's
                        // content is non-blank.
                        if (extraQuestionModel.get(i).dataRedoObject != null && extraQuestionModel.get(i).dataRedoObject.content != null) {
                            extraQuestionModel.get(i).answer_content = extraQuestionModel.get(i).dataRedoObject.content;
                        } else {
                            List<AnswerSaleOut> answers = DataSingletonHelper.getInstance().getListAnswerDataRedo(extraQuestionModel.get(i).getQuestionId());
                            if (answers != null && !answers.isEmpty() && answers.get(0).content != null && answers.get(0).content.trim().length() > 0) {
                                extraQuestionModel.get(i).answer_content = answers.get(0).content;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed restore only skips the restore; the question is still added below
                    // unless show_soa excludes it.
                    Log.d("", "");
                }

                // Extra questions with show_soa "1" are left out of the list.
                if (extraQuestionModel.get(i).show_soa != null && extraQuestionModel.get(i).show_soa.equals("1")) {
                    Log.d("", "");
                } else {
                    totalQuestionModel.add(extraQuestionModel.get(i));

                }
            }
        }
        // The submit row is added only when the data's user id equals the "userid" stored in
        // shared preferences.
        if (DataSingletonHelper.getInstance().dataModel != null && DataSingletonHelper.getInstance().dataModel.user_id != null && DataSingletonHelper.getInstance().dataModel.user_id.equals(AppHelper.sp.getString("userid", ""))) {
            QuestionModel submitButton = new QuestionModel();
            submitButton.type = "102";
            totalQuestionModel.add(submitButton);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the load-more listener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListenerTimeLine onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Appends a new owner image path to row 1, creating the list if needed; the newest path is
     * last, so it becomes the thumbnail. A null path changes nothing.
     */
    public void setStoreOwnerPhoto(String path) {
        if (path != null) {
            if (totalQuestionModel.get(1).ownerImages == null) {
                totalQuestionModel.get(1).ownerImages = new ArrayList<>();
            }
            totalQuestionModel.get(1).ownerImages.add(path);
            notifyDataSetChanged();

        }

    }

    /**
     * Appends a new store image path to row 1 the same way; a null path changes nothing.
     */
    public void setStorePhoto(String path) {
        if (path != null) {
            if (totalQuestionModel.get(1).storeImages == null) {
                totalQuestionModel.get(1).storeImages = new ArrayList<>();
            }
            totalQuestionModel.get(1).storeImages.add(path);
            notifyDataSetChanged();

        }

    }


    @Override
    public void onValueChange(int posotion, List<ElearningQuestionAnswerModel> answers) {
        totalQuestionModel.get(posotion).answers = answers;
    }

    @Override
    public void onNumberInputChanged(int position, ArrayList<AnswerModel> currentList) {
        totalQuestionModel.get(position).lstAnswer = currentList;

    }

    @Override
    public void setAnswerOption(List<AnswerModel> lstAnswer, int currentPosition) {
        totalQuestionModel.get(currentPosition).lstAnswer = lstAnswer;
        notifyDataSetChanged();

    }


    /**
     * Sets the listener that submit calls; until then submit does nothing.
     */
    public void setSubmitListener(SubmitCustomerInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a joined strip of outlined tiles from topTitles, each with its icon hidden and an
     * orange title. The first tile is rounded on the left, the last on the right, and middle ones
     * are square. Tiles after the first get a negative left margin the width of the outline, so
     * neighbouring borders overlap into one line. Any exception stops the build, leaving the tiles
     * added so far.
     */
    private void showHeaderForMasan(StorePerformanceViewHolder viewHolder) {
        try {
            viewHolder.ll_performance.removeAllViews();
            viewHolder.ll_performance.setPadding(10, 5, 10, 5);
            for (int i = 0; i < topTitles.size(); i++) {

                CustomPerformanceItem item = new CustomPerformanceItem(activity);
                item.iv_icon.setVisibility(View.GONE);
                item.tv_title.setTextColor(ContextCompat.getColor(item.tv_title.getContext(), R.color.colorOrange));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Each tile is a third of the screen width minus a small margin, so about three
                // fit across; on a 1080 px screen that is 360 px less the margin.
                params.width = (AppUtils.getScreenWidthPixels() / 3) - (int) item.getContext().getResources().getDimension(R.dimen.default_margin_small);

                if (topTitles.get(i) != null) {
                    item.tv_title.setText(topTitles.get(i).getName());
                    item.tv_performance_number.setText(topTitles.get(i).getValue());
                }

                if (i == 0) {
                    item.rl_item.setBackground(ContextCompat.getDrawable(item.getView().getContext(), R.drawable.bg_outline_left_rounded_yellow));
                } else if (i == topTitles.size() - 1) {
                    int margin = -(int) item.getContext().getResources().getDimension(R.dimen.bg_outline_width);
                    params.leftMargin = margin;
                    item.rl_item.setBackground(ContextCompat.getDrawable(item.getView().getContext(), R.drawable.bg_outline_right_rounded_yellow));
                } else {
                    int margin = -(int) item.getContext().getResources().getDimension(R.dimen.bg_outline_width);
                    params.leftMargin = margin;
                    item.rl_item.setBackground(ContextCompat.getDrawable(item.getView().getContext(), R.drawable.bg_outline_unrounded_yellow));
                }

                // A single tile is first given the left-rounded background by the i == 0 branch,
                // then this replaces it with the fully rounded one.
                if (topTitles.size() == 1) {
                    item.rl_item.setBackground(ContextCompat.getDrawable(item.getView().getContext(), R.drawable.bg_outline_rounded_yellow));
                }

                item.getView().setLayoutParams(params);

                viewHolder.ll_performance.addView(item.getView());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Holds the chart title and bar chart; ButterKnife binds the annotated fields from the
     * inflated view.
     */
    class StoreGraphViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_store_name)
        public TextView tv_store_name;
        @BindView(R.id.bc_store_graph)
        public BarChart bc_store_graph;


        StoreGraphViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * FOOTER VIEW
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The footer binds nothing and onBindViewHolder leaves it untouched.
         */
        public FooterViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holds the tile container, the four period buttons and the two side spacers of the
     * performance row.
     */
    class StorePerformanceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_performance)
        LinearLayout ll_performance;

        @BindView(R.id.btn_7_days)
        public TextView btn_7_days;

        @BindView(R.id.btn_30_days)
        public TextView btn_30_days;

        @BindView(R.id.btn_today)
        public TextView btn_today;

        @BindView(R.id.btn_yesterday)
        public TextView btn_yesterday;

        @BindView(R.id.rl_margin_left)
        RelativeLayout rl_margin_left;

        @BindView(R.id.rl_margin_right)
        RelativeLayout rl_margin_right;

        StorePerformanceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the thumbnails, counters, camera icons, section containers and the horizontal strip of
     * the photo row.
     */
    class PhotoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_store_image_button)
        LinearLayout ll_store_image_button;

        @BindView(R.id.ll_owner_image_button)
        LinearLayout ll_owner_image_button;
        @BindView(R.id.rv_images)
        RecyclerView rv_images;
        @BindView(R.id.iv_store_image_icon)
        SquareImageView iv_store_image_icon;

        @BindView(R.id.iv_store_owner_image_icon)
        SquareImageView iv_store_owner_image_icon;

        @BindView(R.id.ll_store_owner_image)
        LinearLayout ll_store_owner_image;
        @BindView(R.id.tv_store_image)
        TextView tv_store_image;

        @BindView(R.id.iv_store_image)
        SquareImageView iv_store_image;

        @BindView(R.id.rl_store_photo)
        RelativeLayout rl_store_photo;

        @BindView(R.id.rl_owner_photo)
        RelativeLayout rl_owner_photo;

        @BindView(R.id.tv_owner_image)
        TextView tv_owner_image;

        @BindView(R.id.iv_store_owner_image)
        SquareImageView iv_store_owner_image;


        PhotoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each holder creates one watcher in its constructor and reuses it on every bind; the remove
     * and add methods let the bind set text without writing it back.
     */
    public class InfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_store_name)
        TextView tv_store_name;
        @BindView(R.id.et_value)
        EditText et_value;
        @BindView(R.id.ll_values)
        LinearLayout ll_values;

        MyCustomEditTextListener myCustomEditTextListener;

        public void removeTextChangedListener() {
            et_value.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_value.addTextChangedListener(myCustomEditTextListener);
        }

        InfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            myCustomEditTextListener = new MyCustomEditTextListener(et_value);

        }


    }

    /**
     * Holds the select field's title, the spinner and the text box that shows and opens it.
     */
    class InfoSpinnerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.sp_value_custom)
        Spinner sp_value_custom;
        @BindView(R.id.et_value_custom)
        EditText et_value_custom;

        InfoSpinnerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }


    }

    /**
     * Holds the title and the nested list of a multi-box field.
     */
    class MultiBoxInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.rv_values)
        RecyclerView rv_values;

        MultiBoxInfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Holds the title, the option list and the other-text box with its reused watcher.
     */
    public class SingleChoiceQuestionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.rv_single_choice)
        RecyclerView rv_single_choice;
        @BindView(R.id.et_other)
        EditText et_other;
        MyCustomEditTextListener myCustomEditTextListener;

        public void removeTextChangedListener() {
            et_other.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_other.addTextChangedListener(myCustomEditTextListener);
        }

        SingleChoiceQuestionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            myCustomEditTextListener = new MyCustomEditTextListener(et_other);

        }


    }

    /**
     * Same fields and watcher handling as the single-choice holder.
     */
    public class MultipleChoiceQuestionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.rv_single_choice)
        RecyclerView rv_single_choice;
        @BindView(R.id.et_other)
        EditText et_other;


        MyCustomEditTextListener myCustomEditTextListener;

        public void removeTextChangedListener() {
            et_other.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_other.addTextChangedListener(myCustomEditTextListener);
        }

        MultipleChoiceQuestionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            myCustomEditTextListener = new MyCustomEditTextListener(et_other);

        }


    }

    /**
     * Holds the title and the text box with its reused watcher.
     */
    public class FreeTextQuestionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.et_value)
        EditText et_value;

        MyCustomEditTextListener myCustomEditTextListener;

        public void removeTextChangedListener() {
            et_value.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_value.addTextChangedListener(myCustomEditTextListener);
        }

        FreeTextQuestionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            myCustomEditTextListener = new MyCustomEditTextListener(et_value);

        }


    }

    /**
     * Writes typed text into the row named by the EditText's tag. It reads the tag on every
     * change, so after a holder is rebound the watcher follows its new row.
     */
    class MyCustomEditTextListener implements TextWatcher {
        private EditText et_number;

        MyCustomEditTextListener(EditText et_number) {
            this.et_number = et_number;

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The tag must be the Integer set during binding; without it, this cast fails when
            // text changes.
            int position = (int) et_number.getTag();
            totalQuestionModel.get(position).answer_content = s.toString();

        }

    }

    /**
     * Holds the title and the nested list that shows the number entries.
     */
    class NumberInputHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.rv_single_choice)
        RecyclerView rv_single_choice;


        NumberInputHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Holds the submit button's text view.
     */
    class SubmitButtonHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_submit)
        TextView tv_submit;

        SubmitButtonHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
