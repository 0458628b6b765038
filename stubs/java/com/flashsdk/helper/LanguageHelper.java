// Replacement for the com.flashsdk SDK (not served here): applies the chosen app language to a context.
package com.flashsdk.helper;

import android.content.Context;
import android.content.res.Configuration;

import com.flashsdk.controller.AppController;

import java.util.Locale;

public class LanguageHelper {

    /**
     * A context whose resources use the language lang ("" means the stored app language); the
     * context itself when no language applies.
     */
    public static Context updateResources(Context context, String lang) {
        if (lang.isEmpty()) lang = AppController.getAppLanguage(context);
        if (lang.isEmpty()) return context;
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
