/*
 * Supplies the dialog texts of the translation interface by reading the library's bundled string
 * resources, so the wording follows the device locale through Android's normal resource lookup.
 * Each getter is a single lookup with no caching. Conf uses this object as the default for its
 * stringInterface, so replacing that field swaps every text at once.
 */
package lt.bratero.ratemeplease

import android.content.Context
import lt.bratero.ratemeplease.java_interfaces.RateMePlsTranslationInterface

/**
 * A singleton object, so one instance is shared by every Conf that keeps the default.
 */
object DefaultTranslation: RateMePlsTranslationInterface  {


    /**
     * Every getter here throws on a null context, since the parameter is non-null.
     */
    override fun getThankYou(context: Context): String {
       // Resources are resolved from the passed context, so that context's configuration decides
       // the language returned.
       return context.resources.getString(R.string.rateme_thank_you)
    }

    override fun getRateMotivation(context: Context): String {
       return context.resources.getString(R.string.rateme_rate_motivation)
    }

    override fun getNoThanks(context: Context): String {
        return context.resources.getString(R.string.rateme_no_thanks)
    }

    override fun getRateUs(context: Context): String {
        return  context.resources.getString(R.string.rateme_rate_us)
    }

    override fun getSorry(context: Context): String {
        return context.resources.getString(R.string.rateme_sorry)
    }

    override fun getCouldYouTellUsWhatProblemYouFaced(context: Context): String {
        return context.resources.getString(R.string.rateme_could_you_tell_us_what_problem_you_faced)
    }

    override fun getSkip(context: Context): String {
        return  context.resources.getString(R.string.rateme_skip)
    }

    override fun getSend(context: Context): String {
        return context.resources.getString(R.string.rateme_send)
    }

    override fun getHowDoYouRateOurApp(context: Context): String {
       return context.resources.getString(R.string.rateme_how_do_you_rate_our_app)
    }

    override fun getLetsKeepInTouch(context: Context): String {
      return  context.resources.getString(R.string.rateme_let_s_keep_in_touch)
    }

    override fun getFollowUs(context: Context): String {
        return context.resources.getString(R.string.rateme_follow_us)
    }

    override fun getTweet(context: Context): String {
        return context.resources.getString(R.string.rateme_tweet)
    }

    override fun getClose(context: Context): String {
        return context.resources.getString(R.string.rateme_close)
    }

    override fun getLikeUs(context: Context): String {
        return context.resources.getString(R.string.rateme_like_us)
    }

    override fun getInviteFriends(context: Context): String {
      // The invite and share texts come from keys named closeinvite_friends and closeshare_us,
      // used as they stand.
      return context.resources.getString(R.string.rateme_closeinvite_friends)
    }

    override fun getShareUs(context: Context): String {
        return context.resources.getString(R.string.rateme_closeshare_us)
    }

    override fun getEnterYourEmailOptional(context: Context): String {
       // Context.getString reads the same resources as context.resources.getString, so this form
       // gives the same kind of result.
       return context.getString(R.string.rateme_email_input_helper_text)
    }

    override fun getErrorExplanationTooShort(context: Context): String {
        // This key carries no rateme_ prefix, unlike the other keys here.
        return context.getString(R.string.explanation_too_short)
    }

}
