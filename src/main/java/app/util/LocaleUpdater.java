/*
 * Stores a chosen language index, then on devices below API 24 rewrites the app's resource
 * configuration to match it. The index is stored first because getLocale switches on
 * AppConstants.getLanguage(). If that call then returns 4, for example, getLocale gives SPANISH,
 * and that locale is written into the configuration.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUpdater {
    public static void updateLocale(Context context, int languageIndex) {
        // Only 0 to 15 are stored, each case passing its own index. Because the switch has no
        // default, an index such as 16 or -1 leaves the stored language unchanged.
        switch (languageIndex) {
            case 0:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(0);
                break;
            case 1:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(1);
                break;
            case 2:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(2);
                break;
            case 3:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(3);
                break;
            case 4:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(4);
                break;
            case 5:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(5);
                break;
            case 6:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(6);
                break;
            case 7:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(7);
                break;
            case 8:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(8);
                break;
            case 9:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(9);
                break;
            case 10:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(10);
                break;
            case 11:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(11);
                break;
            case 12:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(12);
                break;
            case 13:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(13);
                break;
            case 14:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(14);
                break;
            case 15:
                context.getResources().getConfiguration().locale.getCountry();
                AppConstants.setLanguage(15);
                break;
        }
        // On API 24 and above nothing below runs, so this method leaves the resource configuration
        // untouched there.
        if (Build.VERSION.SDK_INT < 24) {
            Locale newConfigLocale = SupportedLocales.SPANISH;
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration newConfig = resources.getConfiguration();
            // Taken after the switch so that it reflects the index just stored.
            Locale currentLocale = SupportedLocales.getLocale(context);
            if (Build.VERSION.SDK_INT >= 24) {
                newConfig.setLocale(currentLocale);
                LocaleList localeList = new LocaleList(currentLocale);
                LocaleList.setDefault(localeList);
                newConfig.setLocales(localeList);
            } else {
                // Older API levels take the locale through the configuration's public locale
                // field.
                newConfig.locale = currentLocale;
                try {
                    // Any exception here is printed, and the configuration is still applied below.
                    newConfig.setLayoutDirection(currentLocale);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            // Pushes the edited configuration back together with the current display metrics, so
            // resources loaded after this call use the chosen locale.
            resources.updateConfiguration(newConfig, displayMetrics);
        }
    }
}
