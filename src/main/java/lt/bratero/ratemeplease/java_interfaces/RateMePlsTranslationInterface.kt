/*
 * Supplies every visible string of the rating and social-share dialogs, each fetched with a
 * Context so an implementation can resolve it for the current locale.
 */
package lt.bratero.ratemeplease.java_interfaces

import android.content.Context

/**
 * Localize your app by implementing this interface.
 */
interface RateMePlsTranslationInterface {

    /** Response Negative strings **/
    fun getCouldYouTellUsWhatProblemYouFaced(context: Context): String

    /**
     * Each getter returns a non-null Kotlin String, so an implementation must give text for every
     * key, even one it has no translation for.
     */
    fun getThankYou(context: Context): String

    fun getEnterYourEmailOptional(context: Context): String

    fun getSend(context: Context): String

    fun getErrorExplanationTooShort(context: Context): String

    fun getSorry(context: Context): String


    /** Response Positive strings **/
    fun getLikeUs(context: Context): String

    fun getRateMotivation(context: Context): String

    fun getNoThanks(context: Context): String

    fun getRateUs(context: Context): String


    /** Rate me strings **/
    fun getHowDoYouRateOurApp(context: Context): String

    /** UNIVERSAL **/
    fun getSkip(context: Context): String


    /** Social share dialog **/
    fun getFollowUs(context: Context): String
    fun getTweet(context: Context): String
    fun getLetsKeepInTouch(context: Context): String
    fun getShareUs(context: Context): String
    fun getClose(context: Context): String
    fun getInviteFriends(context: Context): String

}
