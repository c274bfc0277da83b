/*
 * Wraps the FirebaseRemoteConfig singleton for the app's feedback, rating and promo settings. The
 * no-argument init registers in-app defaults and settings. The three-argument init fetches server
 * values, activates them and then calls the caller's listener. Every getter reads the currently
 * active value on each call, casting or converting it to the type its callers use. Flags are
 * stored as strings and count as set only when their text, lowercased, equals "true". Until a
 * fetch has been activated, getters see only the defaults from init(), or the library's own empty
 * or zero values for keys that have no default.
 */
package lt.aldeto.apps.bbch_tracking.utils;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

import lt.taltavo.magicpreferences.MagicBooleanPreference;

public class FireConfigs {

    /**
     * A stored preference under "firebase_refresh_when_connection" with a default of false, built
     * once when the class loads.
     */
    public static final MagicBooleanPreference REFRESH_WHEN_CONNECTION =
            new MagicBooleanPreference(null, "firebase_refresh_when_connection", false);

    /**
     * These strings are Remote Config parameter names, and they must match the server's names
     * exactly. Both the defaults map and the getters go through these constants, so a key is
     * renamed in one place.
     */
    public static final String FEED_ME_TRIGGER_OPEN_COUNT = "FeedMeTriggerOpenCount";
    public static final String FEED_ME_TRIGGER_TIME_IN_HOURS = "FeedMeTriggerTimeInHours";
    public static final String FEED_ME_TRIGGER_EVENT_COUNT = "FeedMeTriggerEventCount";

    public static final String FEED_ME_QUESTION_TITLE = "FeedMeQuestionTitle";
    public static final String FEED_ME_QUESTION = "FeedMeQuestion";
    public static final String FEED_ME_QUESTION_NUMBER = "FeedMeQuestionNumber";
    public static final String FEED_ME_ENABLED = "FeedMeIsEnabled";

    public static final String PROMO_MAIN_IMAGE_URL = "PromoMainImageUrl";
    public static final String PROMO_ICON_IMAGE_URL = "PromoIconImageUrl";
    public static final String PROMO_APP_DESCRIPTION = "PromoAppDescription";
    public static final String PROMO_APP_TITLE = "PromoAppTitle";
    public static final String PROMO_APP_PACKAGE_NAME = "PromoAppPackageName";
    public static final String PROMO_IS_SINGLE_APP_CAMPAIGN = "PromoIsSingleAppCampaign";
    public static final String PROMO_IS_VIDEO_CAMPAIGN = "PromoIsVideoCampaign";
    public static final String PROMO_VIDEO_ID = "PromoVideoId";
    public static final String PROMO_TRIGGER_OPEN_COUNT = "PromoTriggerOpenCount";
    public static final String PROMO_TRIGGER_TIME_IN_HOURS = "PromoTriggerTimeInHours";
    public static final String PROMO_CAMPAIGN_ID = "PromoCampaignId";
    public static final String PROMO_SHOW_COUNT = "PromoShowCount";
    public static final String PROMO_ACTION_BUTTON_STRING_TERM = "PromoActionButtonStringTerm";
    public static final String PROMO_CLOSE_BUTTON_STRING_TERM = "PromoCloseButtonStringTerm";

    /**
     * The parameter names use the RateMePls spelling even though the constants say RATE_ME.
     */
    public static final String RATE_ME_RATING_THRESHOLD = "RateMePlsRatingThreshold";
    public static final String RATE_ME_TRIGGER_OPEN_COUNT = "RateMePlsTriggerOpenCount";
    public static final String RATE_ME_TRIGGER_TIME_IN_HOURS = "RateMePlsTriggerTimeInHours";
    public static final String RATE_ME_TRIGGER_EVENT_COUNT = "RateMePlsTriggerEventCount";

    /**
     * This key has no entry in the defaults map, so getPromoDialogType returns 0 until a fetched
     * value is active.
     */
    public static final String PROMO_DIALOG_TYPE = "PromoDialogType";




    /**
     * Every member is static, so an instance carries no state.
     */
    public FireConfigs() {
    }

    public static void init() {
        // The builder is given no options, so the library's default fetch settings apply.
        FirebaseRemoteConfigSettings config =
                new FirebaseRemoteConfigSettings.Builder().build();

        // Defaults mix Long, Integer, Boolean and String values. Remote Config keeps them as text,
        // which lets getLong read both 4L and 3, and lets the string-based flag checks read false
        // as "false".
        Map<String, Object> defaultHashMap = new HashMap<>();
        defaultHashMap.put(FEED_ME_TRIGGER_OPEN_COUNT, 4L);
        defaultHashMap.put(FEED_ME_TRIGGER_TIME_IN_HOURS, 60L);
        defaultHashMap.put(FEED_ME_TRIGGER_EVENT_COUNT, 4L);
        defaultHashMap.put(FEED_ME_QUESTION_TITLE, "We want ask your help");
        defaultHashMap.put(FEED_ME_QUESTION, "Leave your feedback about our application");
        defaultHashMap.put(FEED_ME_QUESTION_NUMBER, 0);
        defaultHashMap.put(FEED_ME_ENABLED, false);

        defaultHashMap.put(RATE_ME_RATING_THRESHOLD, 3L);
        defaultHashMap.put(RATE_ME_TRIGGER_OPEN_COUNT, 3);
        defaultHashMap.put(RATE_ME_TRIGGER_TIME_IN_HOURS, 48L);
        defaultHashMap.put(RATE_ME_TRIGGER_EVENT_COUNT, 10L);

        defaultHashMap.put(PROMO_MAIN_IMAGE_URL, "");
        defaultHashMap.put(PROMO_ICON_IMAGE_URL, "");
        defaultHashMap.put(PROMO_APP_DESCRIPTION, "");
        defaultHashMap.put(PROMO_APP_TITLE, "");
        defaultHashMap.put(PROMO_APP_PACKAGE_NAME, "");
        defaultHashMap.put(PROMO_IS_SINGLE_APP_CAMPAIGN, false);
        defaultHashMap.put(PROMO_IS_VIDEO_CAMPAIGN, false);
        defaultHashMap.put(PROMO_VIDEO_ID, "");

        // 12*8 is int arithmetic, so it is stored as 96. getPromoTriggerTimeInHours then returns
        // 96L until the server supplies another value.
        defaultHashMap.put(PROMO_TRIGGER_OPEN_COUNT, 1);
        defaultHashMap.put(PROMO_TRIGGER_TIME_IN_HOURS, 12*8);
        // The campaign ID and the show count default to the same 96.
        defaultHashMap.put(PROMO_CAMPAIGN_ID, 12*8);
        defaultHashMap.put(PROMO_SHOW_COUNT, 12*8);

        // Both calls return tasks that are not awaited here.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaultHashMap);
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(config);
    }

    public static void init(Activity activity,
                            final OnCompleteListener<Void> listener,
                            OnFailureListener onFailureListener) {

        // The argument 3600 is the cache expiration in seconds, so a fetch within an hour of the
        // last successful one reuses the cached values instead of contacting the server.
        FirebaseRemoteConfig.getInstance()
                .fetch(3600)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(final Task<Void> task) {
                        // Activation runs on every completion, failed fetches included, and the
                        // caller's listener is invoked once it has finished. That listener must
                        // be non-null, or this callback throws.
                        FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> activated) {
                                listener.onComplete(task);
                            }
                        });
                    }
                })
                .addOnFailureListener(activity, onFailureListener);
    }

    public static boolean isAppsPromoEnabled() {
        // The comparison ignores case, so "TRUE" and "True" count as enabled, while "1", "yes" or
        // an absent key (empty text) count as disabled.
        return FirebaseRemoteConfig.getInstance().getString("apps_promo").toLowerCase().equals("true");
    }

    public static boolean isAppsPromoDescriptionsEnabled() {
        return FirebaseRemoteConfig.getInstance().getString("apps_promo_description").toLowerCase().equals("true");
    }

    public static boolean isFixedFullScreenAdBug() {
        return FirebaseRemoteConfig.getInstance().getString("full_screen_ad_bug_fixed").toLowerCase().equals("true");
    }

    public static Integer getFeedMeTriggerOpenCount() {
        // getLong yields a long. The int cast keeps only the low 32 bits of a larger value, and
        // the result is boxed as an Integer.
        return (int) FirebaseRemoteConfig.getInstance().getLong(FEED_ME_TRIGGER_OPEN_COUNT);
    }

    public static Float getFeedMeTriggerTimeInHours() {
        // The whole-hour value is widened to a float, so the default 60 becomes 60.0f.
        return (float) FirebaseRemoteConfig.getInstance().getLong(FEED_ME_TRIGGER_TIME_IN_HOURS);
    }

    public static Integer getFeedMeTriggerEventCount() {
        return (int) FirebaseRemoteConfig.getInstance().getLong(FEED_ME_TRIGGER_EVENT_COUNT);
    }

    public static String getFeedMeQuestionTitle() {
        return FirebaseRemoteConfig.getInstance().getString(FEED_ME_QUESTION_TITLE);
    }

    public static String getFeedMeQuestion() {
        return FirebaseRemoteConfig.getInstance().getString(FEED_ME_QUESTION);
    }

    public static Integer getFeedMeQuestionNumber() {
        // This defaults to 0.
        return (int) FirebaseRemoteConfig.getInstance().getLong(FEED_ME_QUESTION_NUMBER);
    }

    public static boolean isFeedMeEnabled() {
        // The default false is stored as the text "false", which makes this return false until the
        // server says otherwise.
        return FirebaseRemoteConfig.getInstance().getString(FEED_ME_ENABLED).toLowerCase().equals("true");
    }

    //Promo
    public static String getPromoMainImageUrl() {
        return FirebaseRemoteConfig.getInstance().getString(PROMO_MAIN_IMAGE_URL);
    }
    public static String getPromoIconImageUrl() {
        return FirebaseRemoteConfig.getInstance().getString(PROMO_ICON_IMAGE_URL);
    }
    public static String getPromoAppDescription() {
        return FirebaseRemoteConfig.getInstance().getString(PROMO_APP_DESCRIPTION);
    }
    public static String getPromoAppTitle() {
        return FirebaseRemoteConfig.getInstance().getString(PROMO_APP_TITLE);
    }
    public static String getPromoAppPackageName() {
        return FirebaseRemoteConfig.getInstance().getString(PROMO_APP_PACKAGE_NAME);
    }
    public static Boolean getPromoIsSingleAppCampaign() {
        // The same "true" text test as the other flags, boxed as a Boolean.
        return FirebaseRemoteConfig.getInstance().getString(PROMO_IS_SINGLE_APP_CAMPAIGN).toLowerCase().equals("true");
    }
    public static Boolean getPromoIsVideoCampaign() {
        return FirebaseRemoteConfig.getInstance().getString(PROMO_IS_VIDEO_CAMPAIGN).toLowerCase().equals("true");
    }
    public static String getPromoVideoId() {
        return FirebaseRemoteConfig.getInstance().getString(PROMO_VIDEO_ID);
    }

    public static int getPromoTriggerOpenCount() {
        return (int) FirebaseRemoteConfig.getInstance().getLong(PROMO_TRIGGER_OPEN_COUNT);
    }

    public static Long getPromoTriggerTimeInHours() {
        // Unlike the other numeric getters, this returns the long uncast, boxed as a Long.
        return FirebaseRemoteConfig.getInstance().getLong(PROMO_TRIGGER_TIME_IN_HOURS);
    }

    public static int getPromoCampaignId() {
        // The campaign ID is read as a number and truncated to int.
        return (int) FirebaseRemoteConfig.getInstance().getLong(PROMO_CAMPAIGN_ID);
    }

    public static int getPromoShowCount() {
        return (int) FirebaseRemoteConfig.getInstance().getLong(PROMO_SHOW_COUNT);
    }

    //RateMeVariables

    public static float getRateMeRatingThreshol() {
        // The long is widened to float without a cast, so the default 3 becomes 3.0f.
        return FirebaseRemoteConfig.getInstance().getLong(RATE_ME_RATING_THRESHOLD);
    }

    public static int getRateMeTriggerOpenCount() {
        return (int) FirebaseRemoteConfig.getInstance().getLong(RATE_ME_TRIGGER_OPEN_COUNT);
    }

    public static float getRateMeTriggerInHours() {
        // Widened the same way, so the default 48 becomes 48.0f.
        return FirebaseRemoteConfig.getInstance().getLong(RATE_ME_TRIGGER_TIME_IN_HOURS);
    }

    public static int getRateMeTriggerEventCount() {
        // This defaults to 10.
        return (int) FirebaseRemoteConfig.getInstance().getLong(RATE_ME_TRIGGER_EVENT_COUNT);
    }

    public static int getPromoDialogType() {
        // No default is registered for this key.
        return  (int) FirebaseRemoteConfig.getInstance().getLong(PROMO_DIALOG_TYPE);
    }




    public static String getPromoActionButtonStringTerm() {
        // No default is registered here either, so this returns empty text until a fetched value
        // is active.
        return FirebaseRemoteConfig.getInstance().getString(PROMO_ACTION_BUTTON_STRING_TERM);
    }


    public static String getPromoCloseButtonStringTerm() {
        // Like the action-button term, this has no default and is empty until a fetch is active.
        return FirebaseRemoteConfig.getInstance().getString(PROMO_CLOSE_BUTTON_STRING_TERM);
    }



}
