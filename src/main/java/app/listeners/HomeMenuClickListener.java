/*
 * Handles taps on home-screen menu rows and picks the action from the index fixed at construction.
 * An index can start an activity, open a web page whose address comes from a string resource, show
 * a share chooser or open the store listing. Most branches then close the drawer held in the
 * activity's binding. Failures are caught per branch: some branches print the stack trace and
 * others drop it silently.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.layout.DrawerBinding;
import com.talrolor.free.proxy.R;
import com.talrolor.free.vpn.activity.AboutActivity;
import com.talrolor.free.vpn.activity.FeedbackActivity;
import com.talrolor.free.vpn.activity.HomeActivity;
import com.talrolor.free.vpn.activity.LanguageActivity;
import com.talrolor.free.vpn.activity.SelectServerActivity;
import com.talrolor.free.vpn.activity.SettingsActivity;
import com.talrolor.free.vpn.activity.WebViewActivity;

public final class HomeMenuClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick: 0 to 8 have their own case, and any other value, negative ones
     * included, goes to the feedback screen.
     */
    public final int index;
    public final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity homeActivity, int i) {
        this.index = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns on its own, so no case falls through into the next.
        switch (this.index) {
            case 0:
                {
                    try {
                        // Index 0 opens the server list without touching the drawer, unlike index
                        // 2, which opens the same screen and then closes it.
                        activity.startActivity(new Intent(activity, SelectServerActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 1:
                {
                    // The page address is read from a string resource and passed to the web view
                    // activity under the "intent_url" extra key.
                    String url = activity.getString(R.string.url_terms);
                    try {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("intent_url", url);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                    // This close sits outside the try, so the drawer closes even when the launch
                    // threw and the error was dropped.
                    DrawerBinding binding = activity.binding;
                    if (binding != null) {
                        // The binding's content view is cast to DrawerLayout, and closeDrawers
                        // closes every drawer that is open, not only the menu.
                        DrawerLayout drawer = (DrawerLayout) binding.contentView;
                        if (drawer != null) {
                            drawer.closeDrawers();
                        }
                    }
                    return;
                }
            case 2:
                {
                    try {
                        activity.startActivity(new Intent(activity, SelectServerActivity.class));
                        // Here the close is inside the try, so it is skipped when startActivity
                        // throws.
                        DrawerBinding binding = activity.binding;
                        if (binding != null) {
                            DrawerLayout drawer = (DrawerLayout) binding.contentView;
                            if (drawer != null) {
                                drawer.closeDrawers();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 3:
                {
                    // Same flow as index 1, but it uses the help address instead of the terms
                    // address.
                    String url = activity.getString(R.string.url_help);
                    try {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("intent_url", url);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                    DrawerBinding binding = activity.binding;
                    if (binding != null) {
                        DrawerLayout drawer = (DrawerLayout) binding.contentView;
                        if (drawer != null) {
                            drawer.closeDrawers();
                        }
                    }
                    return;
                }
            case 4:
                {
                    try {
                        Intent intent = new Intent();
                        // Builds a plain-text send intent and wraps it in a chooser titled with
                        // the share subject, so the user picks the target app on each tap.
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.main_share_text));
                        Intent chooser = Intent.createChooser(intent, activity.getString(R.string.main_share_subject));
                        activity.startActivity(chooser);
                        DrawerBinding binding = activity.binding;
                        if (binding != null) {
                            DrawerLayout drawer = (DrawerLayout) binding.contentView;
                            if (drawer != null) {
                                drawer.closeDrawers();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 5:
                {
                    try {
                        // Prefer the Play Store app, fall back to the store web page
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // Restricting the market: URI to the Play Store package opens the listing
                        // in that app, and resolveActivity returns null when no app can handle it.
                        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                        intent.setPackage("com.android.vending");
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            Intent webIntent = new Intent("android.intent.action.VIEW");
                            webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                                    + activity.getPackageName()));
                            // The web fallback is started only if some app can handle it; when
                            // none can, nothing is launched and no message is shown.
                            if (webIntent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(webIntent);
                            }
                        }
                    } catch (ActivityNotFoundException e) {
                    }
                    // Only ActivityNotFoundException is caught in this branch, so any other
                    // exception leaves onClick before this drawer close.
                    DrawerBinding binding = activity.binding;
                    if (binding != null) {
                        DrawerLayout drawer = (DrawerLayout) binding.contentView;
                        if (drawer != null) {
                            drawer.closeDrawers();
                        }
                    }
                    return;
                }
            case 6:
                {
                    try {
                        // Indexes 6, 7 and 8 share one pattern: open the screen, then close the
                        // drawer inside the same try.
                        activity.startActivity(new Intent(activity, AboutActivity.class));
                        DrawerBinding binding = activity.binding;
                        if (binding != null) {
                            DrawerLayout drawer = (DrawerLayout) binding.contentView;
                            if (drawer != null) {
                                drawer.closeDrawers();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 7:
                {
                    try {
                        activity.startActivity(new Intent(activity, LanguageActivity.class));
                        DrawerBinding binding = activity.binding;
                        if (binding != null) {
                            DrawerLayout drawer = (DrawerLayout) binding.contentView;
                            if (drawer != null) {
                                drawer.closeDrawers();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 8:
                {
                    try {
                        activity.startActivity(new Intent(activity, SettingsActivity.class));
                        DrawerBinding binding = activity.binding;
                        if (binding != null) {
                            DrawerLayout drawer = (DrawerLayout) binding.contentView;
                            if (drawer != null) {
                                drawer.closeDrawers();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            default:
                {
                    try {
                        // Reached for index 9 and for every value not matched by the cases above.
                        activity.startActivity(new Intent(activity, FeedbackActivity.class));
                        DrawerBinding binding = activity.binding;
                        if (binding != null) {
                            DrawerLayout drawer = (DrawerLayout) binding.contentView;
                            if (drawer != null) {
                                drawer.closeDrawers();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
