/*
 * LocalData keeps the app's data in two layers: static in-memory fields and the default
 * SharedPreferences, with Gson turning objects and lists into JSON strings. Setters for the app
 * and the three item lists write both the static field and the stored string. Their getters return
 * the field and rebuild it from stored JSON only when it is null, as after a process restart.
 * Counters and flags live only in preferences, with defaults of 0 or false. The two offerings live
 * only in memory and are null until set.
 */
package com.calrerio.learnselfdefense.server.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.revenuecat.purchases.Offering;
import com.calrerio.learnselfdefense.server.data.model.Paywall;
import com.calrerio.learnselfdefense.server.data.model.app.App;
import com.calrerio.learnselfdefense.server.data.model.items.GuideItem;
import com.calrerio.learnselfdefense.server.data.model.items.ImageItem;
import com.calrerio.learnselfdefense.server.data.model.items.VideoItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalData {

    /**
     * These fields are static, so every caller shares them for the life of the process; null means
     * not loaded yet or never set.
     */
    private static LocalData instance;
    private static App currentApp;
    private static ArrayList<VideoItem> currentItems;
    private static ArrayList<ImageItem> imageItems;
    private static ArrayList<GuideItem> guideItems;
    private static Offering firstPaywallOffering;
    private static Offering secondPaywallOffering;

    private final SharedPreferences sharedPreferences;

    /**
     * Only the context from the first getInstance call is used; contexts passed later are ignored
     * because the instance already exists.
     */
    private LocalData(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private synchronized static void createInstance(Context context) {
        if (instance == null) {
            instance = new LocalData(context);
        }
    }

    public static LocalData getInstance(Context context) {
        // The cheap unsynchronized check skips locking once the instance exists, and the recheck
        // inside the synchronized createInstance stops two first callers from each building one.
        if (instance == null) createInstance(context);
        return instance;
    }

    public void setCurrentApp(App app) {
        // The field is set before the asynchronous apply(), so a getCurrentApp call right after
        // this sees the new app even if the disk write is still pending.
        currentApp = app;
        String json = new Gson().toJson(app);
        sharedPreferences.edit().putString("current_app", json).apply();
    }

    public App getCurrentApp() {
        if (currentApp == null) {
            String json = sharedPreferences.getString("current_app", "");
            // The empty default means nothing was ever stored, so currentApp stays null and null
            // is returned.
            if (json != null && !json.equals("")) {
                try {
                    // If parsing throws, the exception is swallowed and currentApp stays null, so
                    // the next call tries the stored JSON again.
                    currentApp = new Gson().fromJson(json, App.class);
                } catch (Exception exception) {
                }
            }
        }

        return currentApp;
    }

    public void setCurrentItems(ArrayList<VideoItem> items) {
        currentItems = items;
        // The TypeToken keeps the element type that erasure would drop, so Gson writes and reads
        // VideoItem elements rather than generic maps.
        Type type = new TypeToken<List<VideoItem>>() {
        }.getType();
        String json = new Gson().toJson(items, type);
        sharedPreferences.edit().putString("current_items", json).apply();
    }

    public ArrayList<VideoItem> getCurrentItems() {
        if (currentItems == null) {
            String json = sharedPreferences.getString("current_items", "");
            if (json != null && !json.equals("")) {
                try {
                    Type type = new TypeToken<List<VideoItem>>() {
                    }.getType();
                    currentItems = new Gson().fromJson(json, type);
                } catch (Exception e) {
                    // A parse failure returns null without caching anything, so each later call
                    // retries the same stored string.
                    return null;
                }
            }
        }

        return currentItems;
    }

    public void setImageItems(ArrayList<ImageItem> items) {
        imageItems = items;
        Type type = new TypeToken<List<ImageItem>>() {
        }.getType();
        String json = new Gson().toJson(items, type);
        sharedPreferences.edit().putString("image_items", json).apply();
    }

    public ArrayList<ImageItem> getImageItems() {
        if (imageItems == null) {
            String json = sharedPreferences.getString("image_items", "");
            // getString hands back the non-null default "" when the key is absent, so the empty
            // check alone covers the never-stored case.
            if (!json.isEmpty()) {
                try {
                    Type type = new TypeToken<List<ImageItem>>() {
                    }.getType();
                    imageItems = new Gson().fromJson(json, type);
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return imageItems;
    }

    public void setGuideItems(ArrayList<GuideItem> items) {
        guideItems = items;
        Type type = new TypeToken<List<GuideItem>>() {
        }.getType();
        String json = new Gson().toJson(items, type);
        sharedPreferences.edit().putString("guide_items", json).apply();
    }

    public ArrayList<GuideItem> getGuideItems() {
        if (guideItems == null) {
            String json = sharedPreferences.getString("guide_items", "");
            if (!json.isEmpty()) {
                try {
                    Type type = new TypeToken<List<GuideItem>>() {
                    }.getType();
                    guideItems = new Gson().fromJson(json, type);
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return guideItems;
    }

    public void setPaywallItem(String item) {
        // Null or blank input leaves the previously stored paywall string in place.
        if (item != null && !item.isBlank()) {
            sharedPreferences.edit().putString("paywall_item", item).apply();
        }
    }

    public Paywall getPaywallItem() {
        // Unlike the lists, the paywall is not cached and is parsed from preferences on every
        // call.
        String json = sharedPreferences.getString("paywall_item", "");
        if (json.isEmpty()) {
            // With nothing stored, a Paywall built from these fixed flags is returned instead of
            // null.
            return new Paywall(true, true, true, false, true, true);
        } else {
            return new Gson().fromJson(json, Paywall.class);
        }
    }

    public int getNavigations() {
        return sharedPreferences.getInt("current_navigations", 0);
    }

    public void setNavigations(int navigations) {
        sharedPreferences.edit().putInt("current_navigations", navigations).apply();
    }

    public void incrementNavigations() {
        // This is a read, add one, then write sequence: a stored 4 becomes 5, and a missing key
        // counts from 0, so the first call stores 1.
        int navigations = getNavigations();
        navigations = navigations + 1;
        sharedPreferences.edit().putInt("current_navigations", navigations).apply();
    }

    public int getOpens() {
        return sharedPreferences.getInt("current_opens", 0);
    }

    public void incrementOpens() {
        // Counts the same way as incrementNavigations, but under its own key.
        int opens = getOpens();
        opens = opens + 1;
        sharedPreferences.edit().putInt("current_opens", opens).apply();
    }

    public boolean getIsRated() {
        return sharedPreferences.getBoolean("rate_status", false);
    }

    public void setIsRated(boolean isRated) {
        sharedPreferences.edit().putBoolean("rate_status", isRated).apply();
    }

    public boolean getIsPolicyAccepted() {
        return sharedPreferences.getBoolean("privacy_policy_status", false);
    }

    public void setIsPolicyAccepted(boolean isAccepted) {
        sharedPreferences.edit().putBoolean("privacy_policy_status", isAccepted).apply();
    }

    public void setIsPremium(Boolean isPremium) {
        sharedPreferences.edit().putBoolean("is_premium", isPremium).apply();
    }

    public boolean getIsPremium() {
        return sharedPreferences.getBoolean("is_premium", false);
    }

    public void setFirstPaywallOffering(Offering offering) {
        // Offerings are kept only in memory and never written to preferences, so they are null
        // after a restart until set again.
        firstPaywallOffering = offering;
    }

    public Offering getFirstPaywallOffering() {
        return firstPaywallOffering;
    }

    public void setSecondPaywallOffering(Offering offering) {
        secondPaywallOffering = offering;
    }

    public Offering getSecondPaywallOffering() {
        return secondPaywallOffering;
    }

}
