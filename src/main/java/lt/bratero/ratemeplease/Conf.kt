package lt.bratero.ratemeplease

import android.graphics.Color
import lt.bratero.ratemeplease.java_interfaces.RateMePlsTranslationInterface

/**
 * Rating dialog settings; defaults apply to any field not passed in.
 */
class Conf(
        /**
         * Mandatory: API url to store emails / messages
         * @return String API url
         */
        var apiUrl:String = "http://rate-me-api.example/",
        /**
         * Is RateMePls enabled
         * @return boolean
         */
        var isEnabled: Boolean = true,
        /**
         * how many times user should trigger event until rate dialog should appear
         * @return int
         */

        var minEventCount: Int = 10, // default 10

        /**
         * how many times user should launch app to show rate dialog.
         * @return int
         */
        var minOpenCount: Int = 3, // default 3

         /**
         * minimal time in mills since user has started use the app
         */

        var minTimeInMillsPassed: Long = 100L, // min time passed since first app open

        /**
         * Rate dialog accent color
         * @return int
         */

        var accentColor: Int = Color.WHITE,

         /**
         * review will always appear if it is bigger or equal
         * @return float
         */

        var ratingThreshold: Float = 3.0f,

        /**
         * Facebook page id that be propagate after facebook like up request
         * @return String
         */

        var facebookPageId: String? = null,

         /**
         * Page name that be displayed after facebook like up request
         * @return String
         */

        var facebookPageName: String? = null,

         /**
         * Page description that be propagate after facebook like up request
         * @return String
         */

        var facebookShareDescription: String? = null,

         /**
         * Private message text will be automatically sent when user clicks "follow us button"
         * @return String
         */

        var facebookMessageText: String? = null,
        /**
         * twitter username to follow
         * @return String
         */
        var twitterPageId:String? = null,

        /**
         * Twitter hashtag
         *
         *
         * @return String
         */
        var twitterHashTag:String? = null,

        /**
         * Description that will be sent after shared tweet
         * @return String
         */
        var twitterTweetMessage:String? = null,


        var stringInterface: RateMePlsTranslationInterface = DefaultTranslation
) {

    companion object {
        /**
         * Shared mutable instance read as the active configuration; replacing it swaps every
         * setting at once.
         */
        var ins = Conf()
    }

}
