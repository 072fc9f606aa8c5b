/*
 * Holds the app's locale constants, maps a stored language index to a Locale, and restarts the
 * app. getLocale is the lookup that LocaleUpdater uses when it applies a language, and restartApp
 * relaunches the app from a fresh process.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.talrolor.free.vpn.CyberApp;


import java.util.Locale;

/**
 * Most constants pair a language code with the shared countryCode value, while CHINESE_TRADITIONAL
 * and the unlisted locales carry no country from it.
 */
public class SupportedLocales {
    public static final Locale ARABIC;
    public static final Locale CHINESE;
    public static final Locale ENGLISH;
    public static final Locale FRENCH;
    public static final Locale HINDI;
    public static final Locale INDONESIAN;
    public static final Locale PERSIAN;
    public static final Locale PORTUGUESE;
    public static final Locale RUSSIAN;
    public static final Locale SPANISH;
    public static final Locale THAI;
    public static final Locale CHINESE_TRADITIONAL = Locale.TRADITIONAL_CHINESE;
    // Languages the language screen has no row for.
    public static final Locale UNLISTED_LOCALE_1 = new Locale("ar");
    public static final Locale UNLISTED_LOCALE_2 = new Locale("fr");
    public static final Locale UNLISTED_LOCALE_3 = new Locale("hi");
    public static final Locale UNLISTED_LOCALE_4 = new Locale("in");
    public static final Locale UNLISTED_LOCALE_5 = new Locale("fa");

    static {
        // The static block runs once, on first use of this class. Each constant therefore keeps
        // whatever countryCode held at that moment, and later changes to it are not picked up
        // until the process restarts.
        SPANISH = new Locale("es", CyberApp.countryCode);
        THAI = new Locale("th", CyberApp.countryCode);
        ARABIC = new Locale("ar", CyberApp.countryCode);
        RUSSIAN = new Locale("ru", CyberApp.countryCode);
        PORTUGUESE = new Locale("pt", CyberApp.countryCode);
        CHINESE = new Locale("zh", CyberApp.countryCode);
        ENGLISH = new Locale("en", CyberApp.countryCode);
        FRENCH = new Locale("fr", CyberApp.countryCode);
        PERSIAN = new Locale("fa", CyberApp.countryCode);
        INDONESIAN = new Locale("in", CyberApp.countryCode);
        HINDI = new Locale("hi", CyberApp.countryCode);
    }

    public static void restartApp(Activity activity) {
        // Builds the launch intent for this app's own package.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // NEW_TASK with CLEAR_TASK drops the existing task, so the launch activity starts alone in
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Ends the process, so static state, including the locale constants above, is rebuilt on
        // the next start. Code after this call does not run.
        System.exit(0);
    }

    public static Locale getLocale(Context context) {
        // Switches on the stored language index from AppConstants. Indexes 1 to 15 map to fixed
        // locales; indexes 1, 6, 7 and 10 use platform constants and not the countryCode-based
        // ones.
        switch (AppConstants.getLanguage()) {
            case 0:
                context.getResources().getConfiguration().locale.getCountry();
                if (Build.VERSION.SDK_INT >= 24) {
                    Resources.getSystem().getConfiguration().getLocales().get(0);
                    // Index 0 follows the device: the first entry of the system locale list, read
                    // from Resources.getSystem() and not from the app's own possibly changed
                    // configuration.
                    return Resources.getSystem().getConfiguration().getLocales().get(0);
                }
                // Below API 24, index 0 falls back to the JVM default locale.
                return Locale.getDefault();
            case 1:
                context.getResources().getConfiguration().locale.getCountry();
                return Locale.CHINESE;
            case 2:
                context.getResources().getConfiguration().locale.getCountry();
                return CHINESE_TRADITIONAL;
            case 3:
                context.getResources().getConfiguration().locale.getCountry();
                return ENGLISH;
            case 4:
                context.getResources().getConfiguration().locale.getCountry();
                return SPANISH;
            case 5:
                context.getResources().getConfiguration().locale.getCountry();
                return THAI;
            case 6:
                context.getResources().getConfiguration().locale.getCountry();
                return Locale.JAPAN;
            case 7:
                context.getResources().getConfiguration().locale.getCountry();
                return Locale.KOREA;
            case 8:
                context.getResources().getConfiguration().locale.getCountry();
                return ARABIC;
            case 9:
                context.getResources().getConfiguration().locale.getCountry();
                return RUSSIAN;
            case 10:
                context.getResources().getConfiguration().locale.getCountry();
                return Locale.GERMAN;
            case 11:
                context.getResources().getConfiguration().locale.getCountry();
                return PORTUGUESE;
            case 12:
                context.getResources().getConfiguration().locale.getCountry();
                return FRENCH;
            case 13:
                context.getResources().getConfiguration().locale.getCountry();
                return HINDI;
            case 14:
                context.getResources().getConfiguration().locale.getCountry();
                return INDONESIAN;
            case 15:
                context.getResources().getConfiguration().locale.getCountry();
                return PERSIAN;
            default:
                context.getResources().getConfiguration().locale.getCountry();
                // Any index outside 0 to 15, such as 16 or -1, falls back to ENGLISH.
                return ENGLISH;
        }
    }
}
