/*
 * Frames dialog content. onCreateView inflates a base layout with no title bar and keeps its
 * content FrameLayout, and setCurrentContent swaps the shown view there. isDismissible is read in
 * onViewCreated, so it must be set before the view is created.
 */
package com.aldeto.feedme.abs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.aldeto.feedme.R

open class AbsDialogFragment : DialogFragment() {

    lateinit var contentLayout: FrameLayout
    var isDismissible = false

    /**
     * The activity hosting this dialog, null while it is not attached.
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.feedme_dialog_base, container, false)
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        contentLayout = view.findViewById<FrameLayout>(R.id.feedmeContentLayout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.setCanceledOnTouchOutside(isDismissible)
    }

    /**
     * Works only after onCreateView has set contentLayout; an earlier call throws, since the field
     * is lateinit.
     */
    fun setCurrentContent(view: View) {
        contentLayout.removeAllViews()
        contentLayout.addView(view)
    }
}
