package lt.bratero.ratemeplease

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import lt.bratero.ratemeplease.abs.AbsSocialNetwork
import lt.bratero.ratemeplease.java_interfaces.OnReactionInterface
import lt.bratero.ratemeplease.triggers.OpenCountTrigger
import lt.bratero.ratemeplease.utils.getSet
import lt.bratero.ratemeplease.utils.isPackageExists
import lt.bratero.ratemeplease.utils.sp

class RateMePlsKotlin {

        fun init(context: Context, conf: Conf,
                 parentInterface: OnReactionInterface) {
            RateMePlsKotlin.parentInterface = parentInterface
            Conf.ins = conf
            // init networks
            if (Conf.ins.facebookPageId != null) {
                // The other Facebook fields are force-unwrapped, so setting facebookPageId without
                // all of them throws here.
                Networks.AVAILABLE.add(Networks.FacebookNetwork(FacebookDialogFragment(Conf.ins.facebookPageId!!,
                        Conf.ins.facebookMessageText!!, Conf.ins.facebookShareDescription!!, Conf.ins.facebookPageName!!)))
            }
            // Same rule as Facebook: twitterPageId set requires hashtag and tweet message, or this
            // throws.
            if (Conf.ins.twitterPageId != null) {
                Networks.AVAILABLE.add(Networks.TwitterNetwork(TwitterDialogFragment(Conf.ins.twitterPageId!!,
                        Conf.ins.twitterHashTag!!, Conf.ins.twitterTweetMessage!!)))
            }
            // Trigger
            OpenCountTrigger.add(context)
        }

        /**
         * This will check if trigger has happen and show dialog.
         * Trigger types: by opeen counter, event counter, time
         * @param activity - to show dialog
         * @return true if it was triggered dialog was shown or false if not triggered
         */

        fun showIfTriggered(activity: FragmentActivity): Boolean {
            // Conf.ins must be set by init first; calling this before init fails on the
            // uninitialised instance.
            if (Conf.ins.isEnabled == false) {
                Log.w(RateMePlsKotlin::class.java.simpleName, RateMePlsKotlin::class.java.simpleName + " is DISABLED.")
                return false
            }
            return runIfTriggered(activity, { // this will execute only if trigger conditions are met
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val prev = fm.findFragmentByTag("dialog")
                val network = getSocialNetwork(activity)
                if (network != null) {
                    if (prev != null) {
                        ft.remove(prev)
                    }
                    // The removal and the add are committed together, with no back stack entry
                    // that would keep a dismissed dialog.
                    ft
                            .add(network.dialog, "dialog")
                            .commitAllowingStateLoss()
                    Triggers.addShownDialog(activity, network)
                    // Counts are reset only when a dialog is actually shown, so with no eligible
                    // network the trigger stays armed for the next call.
                    Triggers.clearCounts(activity)
                    return@runIfTriggered true
                } else {
                    if (prev != null) {
                        ft.remove(prev)
                    }
                    ft.addToBackStack(null)
                }
                false
            })
        }

        /**
         * This will force show dialog.
         * @param activity - to show dialog
         */

        fun showForced(activity: FragmentActivity, network: AbsSocialNetwork) {
            val fm = activity.supportFragmentManager
            val ft = fm.beginTransaction()
            val prev = fm.findFragmentByTag("dialog")
            // The network's own dialog is already showing, so it stays as it is.
            if (prev === network.dialog) return
            if (prev != null) {
                ft.remove(prev)
            }
            ft
                    .add(network.dialog, "dialog")
                    .commitAllowingStateLoss()
            Triggers.addShownDialog(activity, network)
            Triggers.clearCounts(activity)
        }


        private fun runIfTriggered(c: Context, f: () -> Boolean): Boolean {
            if (Triggers.isTriggered(c))
                return f.invoke()
            return false
        }

        private fun getSocialNetwork(c: Context): AbsSocialNetwork? {
            val shownArray = sp(c).getSet(KEY_TRIGGER_SHOWN_SET)
            // Float rating in the shared prefs; -1 means never rated.
            val rating = sp(c).getFloat(KEY_RATING, -1f)
            // Strictly greater: a rating equal to the threshold does not unlock social networks.
            val hasRating = rating > Conf.ins.ratingThreshold
            // no rating stored yet: show the play store dialog

            if (rating == -1f) return Networks.PlayStoreNetwork()

            for (network in Networks.AVAILABLE) {
                if (isPackageExists(c, network.packageName) && !shownArray.contains(network.key)
                        && hasRating) {
                    return network
                }
            }

            return null
        }

        companion object S {
            var parentInterface: OnReactionInterface? = null
        }
    }
