/*
 * Stores the user's chosen language code in the default SharedPreferences and applies it to a
 * Context. onAttach reads the stored code, using a fallback when none exists, and passes it to
 * setLocale. setLocale stores the code again, then maps it to a Locale and applies that Locale. On
 * Android N and later it returns a new configuration context; on older versions it updates the
 * given context's resources in place and returns that same context. Callers must use the returned
 * context in both cases.
 */
package com.torraro.retail.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper
{

    /**
     * Preference key under which the chosen language code is stored; persist and getPersistedData
     * must use the same key.
     */
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context)
    {
        // With nothing stored, this falls back to the current default locale's language, which an
        // earlier setLocale call in this process may have changed through Locale.setDefault.
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        return setLocale(context, lang);

    }

    public static Context onAttach(Context context, String defaultLanguage)
    {
        String lang = getPersistedData(context, defaultLanguage);


        return setLocale(context, lang);
    }

    public static String getLanguage(Context context)
    {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    /**
     * Stores the code before applying it, so even a code that maps to English is kept as given and
     * is returned by getLanguage later.
     */
    public static Context setLocale(Context context, String language)
    {
        persist(context, language);

        // updating the language for devices on android nougat and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return updateResources(context, language);
        }
        // for devices having lower version of android os
        return updateResourcesLegacy(context, language);
    }

    private static String getPersistedData(Context context, String defaultLanguage)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getPersistedData already sees the new value.
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language)
    {
        Locale locale;

        // These four codes must match exactly and become language-only locales; "TH" or "th_TH"
        // does not match and falls through to English.
        if (language.equals("th") || language.equals("vi") || language.equals("in") || language.equals("tl"))
            locale = new Locale(language);
        else if (language.toLowerCase().equals("zh_tw"))
            locale = Locale.TRADITIONAL_CHINESE;
        else if (language.toLowerCase().equals("zh_cn"))
            locale = Locale.SIMPLIFIED_CHINESE;
        else if (language.equals("my_MM"))
            locale = new Locale("my", "MM");
        else if (language.equals("ms"))
            locale = new Locale("ms", "MY");
        else
            locale = new Locale("en");


        // Changes the default locale for the whole process, not just for this context.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        // The original context keeps its old locale; only the returned context uses the new
        // configuration.
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language)
    {
        Locale locale;
        // Uses the same code-to-locale mapping as updateResources; a change to one mapping must be
        // made in the other as well.
        if (language.equals("th") || language.equals("vi") || language.equals("in") || language.equals("tl"))
            locale = new Locale(language);
        else if (language.toLowerCase().equals("zh_tw"))
            locale = Locale.TRADITIONAL_CHINESE;
        else if (language.toLowerCase().equals("zh_cn"))
            locale = Locale.SIMPLIFIED_CHINESE;
        else if (language.equals("my_MM"))
            locale = new Locale("my", "MM");
        else if (language.equals("ms"))
            locale = new Locale("ms", "MY");
        else
            locale = new Locale("en");

        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        // The legacy path edits the shared Resources configuration directly, so every user of
        // these Resources sees the new locale after updateConfiguration.
        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
