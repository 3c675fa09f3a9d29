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
    MainActivity activity;

    private int currentLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_language, container,
                false);
        ButterKnife.bind(this, view);

        if (AppHelper.sp.getString("current_language", "").equals("en"))
            changeColor(1);
        else if (AppHelper.sp.getString("current_language", "").equals("th"))
            changeColor(2);
        else if (AppHelper.sp.getString("current_language", "").equals("in"))
            changeColor(1000);
        else if (AppHelper.sp.getString("current_language", "").equals("ms"))
            changeColor(1001);
        else if (AppHelper.sp.getString("current_language", "").equals("zh_cn"))
            changeColor(1002);
        else if (AppHelper.sp.getString("current_language", "").equals("zh_tw"))
            changeColor(1003);
        else if (AppHelper.sp.getString("current_language", "").equals("vi"))
            changeColor(3);
        else if (AppHelper.sp.getString("current_language", "").equals("tl"))
            changeColor(4);
        else if (AppHelper.sp.getString("current_language", "").equals("my_MM"))
            changeColor(1004);
        else changeColor(1);
        return view;
    }

    @OnClick(R.id.llEnglishClick)
    public void llEnglishClick() {
        if (currentLanguage != 1) {
            currentLanguage = 1;
            changeColor(currentLanguage);
            changeLanguage(activity, "en");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("en");
            }
        }
    }

    @OnClick(R.id.llThaiClick)
    public void llThaiClick() {
        if (currentLanguage != 2) {
            currentLanguage = 2;
            changeColor(currentLanguage);
            changeLanguage(activity, "th");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("th");
            }
        }
    }

    @OnClick(R.id.llVietNamClick)
    public void llVietNamClick() {
        if (currentLanguage != 3) {
            currentLanguage = 3;
            changeColor(currentLanguage);
            changeLanguage(activity, "vi");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("vi");
            }
        }
    }

    @OnClick(R.id.llMalayClick)
    public void llMalayClick() {
        if (currentLanguage != 1001) {
            currentLanguage = 1001;
            changeColor(currentLanguage);
            changeLanguage(activity, "ms");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("ms");
            }
        }
    }

    @OnClick(R.id.llChineseClick)
    public void llChineseClick() {
        if (currentLanguage != 1002) {
            currentLanguage = 1002;
            changeColor(currentLanguage);
            changeLanguage(activity, "zh_cn");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("zh_cn");
            }
        }
    }

    @OnClick(R.id.llTaiwanClick)
    public void llTaiwanClick() {
        if (currentLanguage != 1003) {
            currentLanguage = 1003;
            changeColor(currentLanguage);
            changeLanguage(activity, "zh_tw");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("zh_tw");
            }
        }
    }

    @OnClick(R.id.llTagalogClick)
    public void llTagalogClick() {
        if (currentLanguage != 4) {
            currentLanguage = 4;
            changeColor(currentLanguage);
            changeLanguage(activity, "tl");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("tl");
            }
        }
    }

    @OnClick(R.id.llIndoClick)
    public void llIndoClick() {
        if (currentLanguage != 1000) {
            currentLanguage = 1000;
            changeColor(currentLanguage);
            changeLanguage(activity, "in");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("in");
            }
        }
    }

    @OnClick(R.id.llMyanmarClick)
    public void llMyanmarClick() {
        if (currentLanguage != 1004) {
            currentLanguage = 1004;
            changeColor(currentLanguage);
            changeLanguage(activity, "my_MM");
            if (AppHelper.isOnline()) {
                sendLanguageRequest("my_MM");
            }
        }
    }

    private void changeColor(int currentLanguage) {
        this.currentLanguage = currentLanguage;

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
                case 1:
                    tv_english.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 2:
                    tv_thai.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 3:
                    tv_vietnam.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 1002:
                    tv_chinese.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 1000:
                    tv_indonesian_language.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 1003:
                    tv_taiwan.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 1001:
                    tv_malaysian_language.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 4:
                    tv_tagalog.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 1004:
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
                case 1:
                    tv_english.setTextColor(getResources().getColor(R.color.colorOrange));
                    break;
                case 2:
                    tv_thai.setTextColor(getResources().getColor(R.color.colorOrange));
                    break;
                case 3:
                    tv_vietnam.setTextColor(getResources().getColor(R.color.colorOrange));
                    break;
                case 1002:
                    tv_chinese.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 1000:
                    tv_indonesian_language.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 1003:
                    tv_taiwan.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 1001:
                    tv_malaysian_language.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 4:
                    tv_tagalog.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
                case 1004:
                    tv_myanmar.setTextColor(ContextCompat.getColor(activity, R.color.colorOrange));
                    break;
            }
        }
    }

    public void sendLanguageRequest(String language) {
        activity.showWaiting();
        Map<String, String> map = new HashMap<>();
        map.put("language", language);
        map.put("devicetype", "1");
        map.put("version", "41");
        map.put("os", "" + Build.VERSION.SDK_INT);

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
                if (activity == null) {
                    Toast.makeText(AppHelper.getAppContext(), R.string.txt_having_error, Toast.LENGTH_SHORT).show();
                } else {
                    activity.hideWaiting();
                    activity.runOnUiThread(() -> {
                        changeColor(currentLanguage);
                        AppHelper.getMenu();
                    });
                }
            }
        });
    }

    public void changeLanguage(Context context, String lan) {
        LocaleHelper.setLocale(context, lan);
        AppHelper.sp.edit().putString("current_language", lan).apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            activity.recreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }
}
