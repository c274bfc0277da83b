/*
 * Holds the compile-time constants for app notifications: numeric notification and group-summary
 * IDs, Android group keys, an argument delimiter and integer type codes. The class has no
 * behaviour. Every value is a public static final primitive or string, so the compiler copies it
 * into any code that uses it, and a changed value takes effect only where that code is recompiled.
 */
package lt.aldeto.apps.bbch_tracking.notifications;

public final class AldetoNotificationConstants {
    /**
     * Start value for notification ID's
     */
    public static final int NOTIFICATION_ID_SEED = 323767;
    public static final int NOTIFICATION_KILL_KILL_KILL = 666;

    /**
     * Custom notification delimiter string
     */
    public static final String ARGUMENT_DELIMITER = "|";

    /**
     * Android notification group names
     */
    public static final String GROUP_IMPORTANT = "group_important";
    public static final String GROUP_CONVERSATION = "group_conversation";
    public static final String GROUP_INTERNAL = "group_internal";
    public static final String GROUP_MARKET = "group_market";
    public static final String GROUP_GENERAL = "group_general";
    public static final String GROUP_AD = "group_ad";
    public static final String GROUP_MAIN = "group_main";

    /**
     * These end in an underscore, so unlike the full group names above they are meant as the start
     * of a longer key.
     */
    public static final String GROUP_MAIN_PREFIX = "group_main_";
    public static final String GROUP_CONVERSATION_PREFIX = "group_conversation_";

    /**
     * Notification ID's, no two notifications are allowed to have same ID.
     * For each group among group summary notification ID must be provided
     */
    public static final int NOTIFICATION_ID_CONVERSATION_GROUP_SUMMARY = 323762;
    /**
     * The six summary IDs are consecutive, 323762 through 323767, one per group.
     */
    public static final int NOTIFICATION_ID_IMPORTANT_GROUP_SUMMARY = 323763;
    public static final int NOTIFICATION_ID_INTERNAL_GROUP_SUMMARY = 323764;
    public static final int NOTIFICATION_ID_GENERAL_GROUP_SUMMARY = 323765;
    public static final int NOTIFICATION_ID_DEFAULT_GROUP_SUMMARY = 323766;
    public static final int NOTIFICATION_ID_MAIN_GROUP_SUMMARY = 323767;


    /**
     * Notification types
     */
    public static final int TYPE_INFORMATION = 4;
    /**
     * Only these two local type codes exist, and neither overlaps the remote codes 6 to 9 below.
     */
    public static final int TYPE_AD = 12;

    /**
     * Remote notification type indicators
     */
    public static final int REMOTE_TYPE_AD_SIMPLE = 6;
    /**
     * The four remote ad codes are consecutive, so a range test from REMOTE_TYPE_AD_SIMPLE to
     * REMOTE_TYPE_AD_URL covers all of them.
     */
    public static final int REMOTE_TYPE_AD_CONTENT = 7;
    public static final int REMOTE_TYPE_AD_BUTTON = 8;
    public static final int REMOTE_TYPE_AD_URL = 9;
}
