/*
 * Base layout for feedback screens, built on an activity, that gives subclasses the configured
 * translation strings.
 */
package com.aldeto.feedme.abs

import android.app.Activity
import android.widget.LinearLayout

import com.aldeto.feedme.Conf
import com.aldeto.feedme.java_interfaces.FeedBackTranslationInterface

abstract class AbsContentView(activity: Activity) : LinearLayout(activity) {

    val strings: FeedBackTranslationInterface = Conf.ins.stringInterface

}
