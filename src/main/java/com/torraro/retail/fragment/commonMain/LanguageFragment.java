/*
 * Lists nine languages, highlights the current one in orange and switches the app locale when
 * another is tapped. onCreateView reads the stored "current_language" code and highlights it. Each
 * click handler updates currentLanguage, recolours the list and calls changeLanguage to set the
 * locale and save the code. When the device is online it also calls sendLanguageRequest, which
 * reports the code to the server and, on success, recolours again and refreshes the menu. Almost
 * every method uses activity, so the fragment must be attached to a MainActivity before its view
 * is built.
 */
package com.torraro.retail.fragment.commonMain;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.LocaleHelper;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LanguageFragment extends Fragment {
    @BindView(R.id.tv_english)
    TextView tv_english;
    @BindView(R.id.tv_thai)
    TextView tv_thai;
    @BindView(R.id.tv_vietnam)
    TextView tv_vietnam;
    @BindView(R.id.tv_chinese)
    TextView tv_chinese;
    @BindView(R.id.tv_indonesian_language)
    TextView tv_indonesian_language;
    @BindView(R.id.tv_taiwan)
    TextView tv_taiwan;
    @BindView(R.id.tv_malaysian_language)
    TextView tv_malaysian_language;
    @BindView(R.id.tv_tagalog)
    TextView tv_tagalog;
    @BindView(R.id.tv_myanmar)
    TextView tv_myanmar;
    /**
     * Assigned by a cast in both onAttach overloads, so a host that is not a MainActivity throws
     * ClassCastException; nothing here ever clears it.
     */
    MainActivity activity;

    /**
     * Holds one AppConstant language value. It is 0 until changeColor first runs in onCreateView,
     * and the click handlers compare against it.
     */
    private int currentLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Declares that the fragment contributes to the options menu.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_language, container,
                false);
        ButterKnife.bind(this, view);

        // Maps the stored code to its constant; an empty or unknown code falls back to English.
        // For example, "zh_tw" maps to CHINESE_TRADITIONAL and turns tv_taiwan orange. These
        // strings must match those the click handlers save, such as "in" for Indonesian and
        // "my_MM" for Myanmar.
        if (AppHelper.sp.getString("current_language", "").equals("en"))
            changeColor(AppConstant.ENGLISH);
        else if (AppHelper.sp.getString("current_language", "").equals("th"))
            changeColor(AppConstant.THAI);
        else if (AppHelper.sp.getString("current_language", "").equals("in"))
            changeColor(AppConstant.INDO);
        else if (AppHelper.sp.getString("current_language", "").equals("ms"))
            changeColor(AppConstant.MALAY);
        else if (AppHelper.sp.getString("current_language", "").equals("zh_cn"))
            changeColor(AppConstant.CHINESE_SIMPLIFIED);
        else if (AppHelper.sp.getString("current_language", "").equals("zh_tw"))
            changeColor(AppConstant.CHINESE_TRADITIONAL);
        else if (AppHelper.sp.getString("current_language", "").equals("vi"))
            changeColor(AppConstant.VIETNAM);
        else if (AppHelper.sp.getString("current_language", "").equals("tl"))
            changeColor(AppConstant.TAGALOG_INT);
        else if (AppHelper.sp.getString("current_language", "").equals("my_MM"))
            changeColor(AppConstant.MYANMAR_INT);
        else changeColor(AppConstant.ENGLISH);
        return view;
    }

    /**
     * Every handler follows this pattern. The code passed to changeLanguage and to
     * sendLanguageRequest must be the one onCreateView matches, or reopening the screen highlights
     * English.
     */
    @OnClick(R.id.llEnglishClick)
    public void llEnglishClick() {
        // Tapping the language already selected is a no-op: no recolour, no locale change and no
        // request.
        if (currentLanguage != AppConstant.ENGLISH) {
            currentLanguage = AppConstant.ENGLISH;
            changeColor(currentLanguage);
            changeLanguage(activity, "en");
            // When offline, only the local locale changes; the server is not told, and nothing
            // here retries later.
            if (AppHelper.isOnline()) {
                sendLanguageRequest("en");
            }
        }
    }

    @OnClick(R.id.llThaiClick)
    public void llThaiClick() {
        if (currentLanguage != AppConstant.THAI) {
            currentLanguage = AppConstant.THAI;
            changeColor(currentLanguage);
            changeLanguage(activity, "th");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("th");
            }
        }
    }

    @OnClick(R.id.llVietNamClick)
    public void llVietNamClick() {
        if (currentLanguage != AppConstant.VIETNAM) {
            currentLanguage = AppConstant.VIETNAM;
            changeColor(currentLanguage);
            changeLanguage(activity, "vi");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("vi");
            }
        }
    }

    @OnClick(R.id.llMalayClick)
    public void llMalayClick() {
        if (currentLanguage != AppConstant.MALAY) {
            currentLanguage = AppConstant.MALAY;
            changeColor(currentLanguage);
            changeLanguage(activity, "ms");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("ms");
            }
        }
    }

    @OnClick(R.id.llChineseClick)
    public void llChineseClick() {
        if (currentLanguage != AppConstant.CHINESE_SIMPLIFIED) {
            currentLanguage = AppConstant.CHINESE_SIMPLIFIED;
            changeColor(currentLanguage);
            changeLanguage(activity, "zh_cn");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("zh_cn");
            }
        }
    }

    @OnClick(R.id.llTaiwanClick)
    public void llTaiwanClick() {
        if (currentLanguage != AppConstant.CHINESE_TRADITIONAL) {
            currentLanguage = AppConstant.CHINESE_TRADITIONAL;
            changeColor(currentLanguage);
            changeLanguage(activity, "zh_tw");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("zh_tw");
            }
        }
    }

    @OnClick(R.id.llTagalogClick)
    public void llTagalogClick() {
        if (currentLanguage != AppConstant.TAGALOG_INT) {
            currentLanguage = AppConstant.TAGALOG_INT;
            changeColor(currentLanguage);
            changeLanguage(activity, "tl");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("tl");
            }
        }
    }

    @OnClick(R.id.llIndoClick)
    public void llIndoClick() {
        if (currentLanguage != AppConstant.INDO) {
            currentLanguage = AppConstant.INDO;
            changeColor(currentLanguage);
            changeLanguage(activity, "in");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("in");
            }
        }
    }

    @OnClick(R.id.llMyanmarClick)
    public void llMyanmarClick() {
        if (currentLanguage != AppConstant.MYANMAR_INT) {
            currentLanguage = AppConstant.MYANMAR_INT;
            changeColor(currentLanguage);
            changeLanguage(activity, "my_MM");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("my_MM");
            }
        }
    }

    /**
     * Assigns the field first, so the call from onCreateView also sets the selection. All nine
     * labels are reset to black, then the matching one turns orange; a value that matches no case
     * leaves them all black.
     */
    private void changeColor(int currentLanguage) {
        this.currentLanguage = currentLanguage;

        // From M up, colours are read with ContextCompat.getColor; below M, mostly with
        // Resources.getColor. Both branches resolve the same colour resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv_english.setTextColor(ContextCompat.getColor(activity, R.color.black));
            tv_thai.setTextColor(ContextCompat.getColor(activity, R.color.black));
            tv_vietnam.setTextColor(ContextCompat.getColor(activity, R.color.black));
            tv_chinese.setTextColor(ContextCompat.getColor(activity, R.color.black));
            tv_indonesian_language.setTextColor(ContextCompat.getColor(activity, R.color.black));
            tv_taiwan.setTextColor(ContextCompat.getColor(activity, R.color.black));
            tv_malaysian_language.setTextColor(ContextCompat.getColor(activity, R.color.black));
            tv_tagalog.setTextColor(ContextCompat.getColor(activity, R.color.black));
            tv_myanmar.setTextColor(ContextCompat.getColor(activity, R.color.black));
            switch (currentLanguage) {
                case AppConstant.ENGLISH:
                    tv_english.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.THAI:
                    tv_thai.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.VIETNAM:
                    tv_vietnam.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.CHINESE_SIMPLIFIED:
                    tv_chinese.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.INDO:
                    tv_indonesian_language.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.CHINESE_TRADITIONAL:
                    tv_taiwan.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.MALAY:
                    tv_malaysian_language.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.TAGALOG_INT:
                    tv_tagalog.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.MYANMAR_INT:
                    tv_myanmar.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
            }
        } else {
            tv_english.setTextColor(getResources().getColor(R.color.black));
            tv_thai.setTextColor(getResources().getColor(R.color.black));
            tv_vietnam.setTextColor(getResources().getColor(R.color.black));
            tv_chinese.setTextColor(getResources().getColor(R.color.black));
            tv_indonesian_language.setTextColor(getResources().getColor(R.color.black));
            tv_taiwan.setTextColor(getResources().getColor(R.color.black));
            tv_malaysian_language.setTextColor(getResources().getColor(R.color.black));
            tv_tagalog.setTextColor(getResources().getColor(R.color.black));
            tv_myanmar.setTextColor(ContextCompat.getColor(activity, R.color.black));
            switch (currentLanguage) {
                case AppConstant.ENGLISH:
                    tv_english.setTextColor(getResources().getColor(R.color.colorOrange));
                    break;
                case AppConstant.THAI:
                    tv_thai.setTextColor(getResources().getColor(R.color.colorOrange));
                    break;
                case AppConstant.VIETNAM:
                    tv_vietnam.setTextColor(getResources().getColor(R.color.colorOrange));
                    break;
                case AppConstant.CHINESE_SIMPLIFIED:
                    tv_chinese.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.INDO:
                    tv_indonesian_language.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.CHINESE_TRADITIONAL:
                    tv_taiwan.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.MALAY:
                    tv_malaysian_language.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.TAGALOG_INT:
                    tv_tagalog.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case AppConstant.MYANMAR_INT:
                    tv_myanmar.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
            }
        }
    }

    public void sendLanguageRequest(String language) {
        // The waiting indicator is hidden in both callbacks, but only when activity is non-null.
        activity.showWaiting();
        Map<String, String> map = new HashMap<>();
        map.put("language", language);
        // devicetype and version are fixed strings. os is the SDK level as text, for example "33".
        map.put("devicetype", "1");
        map.put("version", "41");
        map.put("os", "" + Build.VERSION.SDK_INT);

        // accessKey is sent only when the stored value is neither empty nor "0". userid follows
        // the same rule and is sent as panelistid; for example, a stored "0" sends no panelistid.
        if (!AppHelper.sp.getString("accessKey", "").equals("") && !AppHelper.sp.getString("accessKey", "").equals("0"))
            map.put("accessKey", AppHelper.sp.getString("accessKey", ""));

        if (!AppHelper.sp.getString("userid", "").equals("") && !AppHelper.sp.getString("userid", "").equals("0"))
            map.put("panelistid", AppHelper.sp.getString("userid", ""));

        HttpRetrofitClientBase.getInstance().executePost("/retail/ChangeLanguage", map, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                if (activity != null)
                    activity.hideWaiting();
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String strict) {
                // With no activity, the error toast uses the app context and the waiting indicator
                // is not hidden through this fragment.
                if (activity == null) {
                    Toast.makeText(AppHelper.getAppContext(), R.string.txt_having_error, Toast.LENGTH_SHORT).show();
                } else {
                    activity.hideWaiting();
                    // Reads currentLanguage when the response arrives, so if another language was
                    // tapped while the request was pending, the latest choice is highlighted.
                    activity.runOnUiThread(() -> {
                        changeColor(currentLanguage);
                        AppHelper.getMenu();
                    });
                }
            }
        });
    }

    /**
     * Applies the locale through LocaleHelper, then saves the code that onCreateView matches on.
     * From N up the activity is recreated; below N it is not recreated here.
     */
    public void changeLanguage(Context context, String lan) {
        LocaleHelper.setLocale(context, lan);
        AppHelper.sp.edit().putString("current_language", lan).apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            activity.recreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads assign the same host, so on versions where both run the second
        // assignment changes nothing.
        activity = (MainActivity) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }
}
