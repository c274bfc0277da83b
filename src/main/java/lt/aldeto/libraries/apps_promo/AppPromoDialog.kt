/*
 * Shows a promotion dialog for another app, with a main image, a badge, a title and description,
 * and either an action button with a close button or a single close button. Its public fields must
 * be set before the dialog is shown, because onCreateView reads them once to fill the views and to
 * choose the button behaviour from dialogType. When isVideoCampaign is set, a YouTube player with
 * a custom control layout loads videoId and hides the main image once playback starts. Callbacks
 * hear when the view is created and when the store page is opened, and the player is released when
 * the fragment is destroyed.
 */
package lt.aldeto.libraries.apps_promo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView

import lt.aldeto.libraries.apps_promo.parent_interfaces.Callbacks
import lt.aldeto.libraries.apps_promo.views.CustomPlayerUI

class AppPromoDialog: DialogFragment() {
    var title: String? = null
    var description: String? = null
    /**
     * 0 opens a store page for packageName, and 1 opens packageName as a URI. Any other value,
     * including null, shows only the single close button.
     */
    var dialogType: Int? = null
    var packageName: String = ""
    var actionButtonText: String = ""
    var closeButtonText: String = ""

    lateinit var player: YouTubePlayerView

    var videoId: String? = null
    var isVideoCampaign: Boolean = false

    var bigImageUrl: String? = null
    var smallImageUrl: String? = null
    var callbacks: Callbacks? = null

    /**
     * This is lateinit with no default, so it must be assigned before onCreateView runs, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var draw: Drawable

    /**
     * The activity hosting this dialog; it is attached while the views are created.
     */
    private val lifecycleActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        callbacks?.onShow()
        val view = inflater.inflate(R.layout.app_promo_dialog, container, false)
        // The no-title feature has to be requested before the dialog gets its content, which
        // DialogFragment sets only after onCreateView returns.
        dialog!!.window.requestFeature(Window.FEATURE_NO_TITLE)
        // Taps outside the dialog are ignored, and the buttons dismiss it.
        dialog?.setCanceledOnTouchOutside(false)

        val appImageView            = view.findViewById<ImageView>(R.id.appImageView)
        val appBadgeImageView       = view.findViewById<ImageView>(R.id.launcher)
        val appTitleTextView        = view.findViewById<TextView>(R.id.appTitleTextView)
        val appDescriptionTextView  = view.findViewById<TextView>(R.id.appDescriptionTextView)
        val installButton           = view.findViewById<Button>(R.id.installButton)
        val tryLaterButton          = view.findViewById<Button>(R.id.tryLaterButton)

        val oneButtonLayout         = view.findViewById<LinearLayout>(R.id.oneButtonLayout)
        val twoButtonLayout         = view.findViewById<LinearLayout>(R.id.twoButtonLayout)
        val closeBtn                = view.findViewById<Button>(R.id.closeBtn)


        installButton.text  = actionButtonText

        tryLaterButton.text = closeButtonText
        closeBtn.text       = closeButtonText

        player = view.findViewById(R.id.youtube_player_view)
        // A dialog the system rebuilt, e.g. after a rotation, has none of the values set before
        // showing, so it closes itself.
        if (!::draw.isInitialized) {
            dismissAllowingStateLoss()
            return view
        }


        appImageView.bringToFront()
        appBadgeImageView.bringToFront()

        Glide.with(lifecycleActivity)
            .load(draw)
            .into(appImageView)

        Glide.with(lifecycleActivity)
            .load(smallImageUrl)
            .into(appBadgeImageView)


        when (dialogType) {
            // Opens the app's store page
            0 -> {
                twoButtonLayout.visibility  = View.VISIBLE
                oneButtonLayout.visibility  = View.GONE

                installButton.setOnClickListener {

                    // For this type, a web URL in packageName only dismisses the dialog. No intent
                    // is started and onAppOpened is not called.
                    if(packageName.startsWith("http://") || packageName.startsWith("https://")) {
                        dialog?.dismiss()
                    } else {
                        try {
                            // The market scheme opens the store app, for example with
                            // id=com.example.app. If no app handles it, ActivityNotFoundException
                            // switches to the web store page.
                            context!!.startActivity(getUriIntent("market://details?id=$packageName"))
                        } catch (anf: ActivityNotFoundException) {
                            context!!.startActivity(getUriIntent("https://play.google.com/store/apps/details?id=$packageName"))
                        }
                        callbacks?.onAppOpened(packageName)
                        dialog?.dismiss()
                    }
                }

            }

            // Opens packageName directly as a URI
            1 -> {
                twoButtonLayout.visibility  = View.VISIBLE
                oneButtonLayout.visibility  = View.GONE

                installButton.setOnClickListener {
                    // Any failure to start the intent is caught, so an unknown scheme just closes
                    // the dialog.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(packageName))
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        dialog?.dismiss()
                    }
                    dialog?.dismiss()
                }
            }

            else -> {
                twoButtonLayout.visibility  = View.GONE
                oneButtonLayout.visibility  = View.VISIBLE
            }
        }

        appTitleTextView.text = title
        appDescriptionTextView.text = description


        closeBtn.setOnClickListener { dialog?.dismiss() }
        tryLaterButton.setOnClickListener { dialog?.dismiss() }




        if(isVideoCampaign) {

            // The custom controls are inflated into the player before initialize. CustomPlayerUI
            // is attached only in onReady, when the player can take commands.
            val playerUiView = player.inflateCustomPlayerUI(R.layout.custom_player_ui)

            var playerUI: CustomPlayerUI? = null

            player.initialize(object : YouTubePlayerInitListener {
                override fun onInitSuccess(youTubePlayer: YouTubePlayer) {
                    youTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
                        override fun onReady() {
                            playerUI = CustomPlayerUI(playerUiView, youTubePlayer)
                            youTubePlayer.loadVideo(videoId, 0F)
                            // The action given to setOnStart hides the main image when playback
                            // begins.
                            playerUI?.let { it.onStart = { appImageView.visibility = View.INVISIBLE } }
                        }
                    })
                }
            }, true)
        } else { player.visibility = View.GONE }


        return view
    }


    private fun getUriIntent(uri: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here, after it exists, to span the full screen width while its
        // height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This requires that onCreateView ran, since player is lateinit and assigned there.
        player.release()
    }
}
