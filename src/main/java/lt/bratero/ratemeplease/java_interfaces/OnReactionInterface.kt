package lt.bratero.ratemeplease.java_interfaces

import android.content.Context
import android.os.Bundle
import lt.bratero.ratemeplease.FacebookDialogFragment
import lt.bratero.ratemeplease.TwitterDialogFragment
import lt.bratero.ratemeplease.dialogs.RateMeDialogFragment

/**
 * Implement this on the activity to get feedback from the widget.
 */
interface OnReactionInterface {

    /**
     * The function is triggered every time a user takes action in the [RateMeDialogFragment].
     * @param context Context used in the function call.
     * @param reaction One of the possible reactions that user can have in the RateMePls widget.
     * @param metadata A Bundle containing widget interaction metadata.
     */
    fun onRatingReaction(context: Context, reaction: RateMeDialogFragment.REACTION, metadata: Bundle?)

    /**
     * The function is triggered every time a user takes action in the [FacebookDialogFragment].
     * @param context Context used in the function call.
     * @param reaction One of the possible reactions that user can have in the RateMePls widget.
     * @param metadata A Bundle containing widget interaction metadata.
     */
    fun onFacebookReaction(context: Context, reaction: FacebookDialogFragment.REACTION, metadata: Bundle?)

    /**
     * The function is triggered every time a user takes action in the [TwitterDialogFragment].
     * @param context Context used in the function call.
     * @param reaction One of the possible reactions that user can have in the RateMePls widget.
     * @param metadata A Bundle containing widget interaction metadata.
     */
    fun onTwitterReaction(context: Context, reaction: TwitterDialogFragment.REACTION, metadata: Bundle?)

}
