/*
 * Shows menu entries as cards, each with a title and a Glide-loaded icon, and turns a tap on a
 * card into an action on the hosting MainActivity. At bind time the entry's url is stored as the
 * card's tag. The click handler reads that tag back and matches it, case-insensitively, against a
 * fixed series of paths, falling back to opening the url in a web view. The logout path sends a
 * check-out for any stored check-in when GPS is enabled, then resets the Retrofit client and
 * switches to the login screen.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.activities.LoginActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.models.MenuModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.utils.AnalyticsTrackers;
import com.torraro.retail.utils.AppUtils;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RVAdapterMenu extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        SwipeDismissBehavior.OnDismissListener {
    /**
     * Position handed to notifyItemRemoved when a swipe dismisses a card; only setPosition changes
     * it.
     */
    private int position;
    /**
     * Held by reference. getItemCount treats null as empty, but onBindViewHolder and getItem read
     * it directly.
     */
    private List<MenuModel> lstRecordData;

    private Activity activity;
    /**
     * Closed before every menu action runs, so the menu is gone before the activity changes
     * screens.
     */
    private DialogFragment dialogFragment;

    public RVAdapterMenu(List<MenuModel> recordViewModelList, Activity activityRef, DialogFragment df) {
        this.lstRecordData = recordViewModelList;
        this.activity = activityRef;
        this.dialogFragment = df;
    }

    public List<MenuModel> getLocationInfoList() {
        return this.lstRecordData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu, parent, false);
        return new LocationHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationHolder) {
            final LocationHolder vh = (LocationHolder) holder;
            // The click listener reads this tag rather than the adapter position, so a tap always
            // acts on the entry this holder last displayed.
            vh.itemView.setTag(lstRecordData.get(position).url);
            vh.tvMenu.setText(lstRecordData.get(position).title);

            Glide.with(activity)
                    .load(lstRecordData.get(position).icon)
                    .into(vh.icon);

            // Checks run top to bottom and the first match wins, so a url containing both "/info"
            // and "/logout" opens the profile and never logs out. Both sides are lowercased, so
            // "/APIVersion" matches ".../apiversion".
            vh.itemView.setOnClickListener(v -> {

                dialogFragment.dismiss();

                if (vh.itemView.getTag().toString().toLowerCase().contains("/survey".toLowerCase())) {
                    ((MainActivity) activity).footerClick(R.id.rlTask, null);
                } else if (vh.itemView.getTag().toString()
                        .toLowerCase().contains("/DefaultLanguage".toLowerCase())) {
                    ((MainActivity) activity).createLanguageFragment();
                } else if (vh.itemView.getTag().toString()
                        .toLowerCase().contains("/APIVersion".toLowerCase())) {

                    ((MainActivity) activity).menuVersionClicked();
                } else if (vh.itemView.getTag().toString()
                        .toLowerCase().contains("/Info".toLowerCase())) {
                    ((MainActivity) activity).createProfileFragment();
                } else if (vh.itemView.getTag().toString()
                        .toLowerCase().contains("/Logout".toLowerCase())) {

                    // The preference defaults to "1", so the check-out is attempted unless
                    // enable_gps was saved with another value.
                    if (AppHelper.sp.getString("enable_gps", "1").equals("1"))
                        checkoutCurrentCheckedInStore();
                    // The check-out request is issued before the client is reset, so it is built
                    // on the client that was in use while logged in.
                    HttpRetrofitClientBase.getInstance().resetRetrofit();
                    startLoginActivity();

                } else if (vh.itemView.getTag().toString()
                        .toLowerCase().contains("/TechnicalSupport".toLowerCase())) {
                    ((MainActivity) activity).onTvTechnicalProblemClick();

                } else {
                    ((MainActivity) activity).LoadWebView(vh.itemView.getTag().toString());
                }

            });
        }
    }


    /**
     * Looks up the check-in saved under "CheckInDataModel_" plus the userid; for user 42 the key
     * is "CheckInDataModel_42". It does nothing when that string is empty or when its
     * storelocationid is "0".
     */
    private void checkoutCurrentCheckedInStore() {

        Log.d("Mira", "checkoutCurrentCheckedInStore: " +
                AppUtils.calledFrom());

        String checkInDataModel = AppHelper.sp.getString("CheckInDataModel"
                + "_" + AppHelper.sp.getString("userid", ""), "");

        if (!TextUtils.isEmpty(checkInDataModel)) {
            try {
                JSONObject checkInModel = new JSONObject(checkInDataModel);
                if (!"0".equals(checkInModel.getString("storelocationid"))) {
                    // Copied into a final local so the success callback can delete the matching
                    // local row.
                    final String storelocationid = checkInModel.getString("storelocationid");
                    AppUtils.checkOutWithParams(new BaseObserver<String>(false) {

                        @Override
                        public void onSuccess(JSONObject response, String message) {

                            // On success, both the stored check-out for this store and the online
                            // check-in flag are cleared.
                            AppHelper.dbHelper.deleteCheckOut(storelocationid);
                            AppUtils.clearOnlineCheckedIn();
                        }

                        @Override
                        public void onFailure(Throwable e, String message) {

                            // A failure whose message is exactly "unsuccessful" is ignored. Any
                            // other failure passes "3" to saveOnlineCheckIn, the same code given
                            // as the first check-out argument.
                            if (!"unsuccessful".equals(e.getMessage())) {
                                AppUtils.saveOnlineCheckIn("3");
                            }
                        }
                    }, "3",
                            checkInModel.getString("record_id"),
                            checkInModel.getString("storelocationid"));

                    // Sent as soon as the request is issued, whatever its outcome, tagged with the
                    // stored email and userid.
                    AnalyticsTrackers.sendGAEvent("/CheckOut", "after logout",
                            ", Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " + AppHelper.sp.getString("userid", ""));
                }

            } catch (JSONException e) {
                // Malformed JSON or a missing key is only printed, and the logout carries on to
                // the login screen.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the user logged out and disconnects the socket before the login screen starts.
     * finish() removes this activity, so Back does not return to it.
     */
    private void startLoginActivity() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(activity);
        preferenceHelper.setIsLogIn(false);
        SocketIO.getInstance().disConnect();
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
        activity.finish();
    }


    @Override
    public int getItemViewType(int position) {
        // Returns 0(footer view) if the position is at the last of item in the list
        return position == lstRecordData.size() ? 0 : 1;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView shows nothing.
        return lstRecordData != null ? lstRecordData.size() : 0;
    }

    public MenuModel getItem(int position) {
        // Returns null only when the list is empty; any other out-of-range position throws from
        // List.get.
        if (lstRecordData.size() != 0) {
            return lstRecordData.get(position);
        }
        return null;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Looks up the card's views once per inflated layout and reuses them on every rebind.
     */
    public class LocationHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView tvMenu;
        ImageView icon;

        LocationHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            tvMenu = itemView.findViewById(R.id.tvMenu);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    @Override
    public void onDragStateChanged(int state) {

    }

    @Override
    public void onDismiss(View view) {

        // Uses the position last stored with setPosition, so that must be set before the dismiss
        // fires.
        notifyItemRemoved(getPosition());

    }
}
