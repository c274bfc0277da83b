/*
 * Describes the social networks the rating prompt can offer. Each network pairs a preference key
 * with an app package name and a dialog. The play store network always builds its own
 * RateMeDialogFragment, while Facebook and Twitter receive theirs from init.
 */
package lt.bratero.ratemeplease

import lt.bratero.ratemeplease.abs.AbsDialogFragment
import lt.bratero.ratemeplease.abs.AbsSocialNetwork
import lt.bratero.ratemeplease.dialogs.RateMeDialogFragment

object Networks {
    // put new ones to priority list
    var AVAILABLE : MutableList<AbsSocialNetwork> = ArrayList()

    class PlayStoreNetwork : AbsSocialNetwork(RateMeDialogFragment()) {
        override val key: String = "play_store"

        override val packageName: String = Const.GOOGLE_PLAY_PACKAGE_NAME
    }

    class FacebookNetwork(dialog: AbsDialogFragment) : AbsSocialNetwork(dialog) {
        override val key: String = "facebook"

        override val packageName: String = Const.FACEBOOK_PACKAGE_NAME
    }

    class TwitterNetwork(dialog: AbsDialogFragment) : AbsSocialNetwork(dialog) {
        override val key: String = "twitter"

        override val packageName: String = Const.TWITTER_PACKAGE_NAME
    }
}
