/*
 * Base layout for content views; each instance reads the translation strings from Conf.ins once,
 * when it is constructed.
 */
package lt.bratero.ratemeplease.abs

import android.content.Context
import android.widget.LinearLayout

import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.java_interfaces.RateMePlsTranslationInterface

abstract class AbsContentView(context: Context) : LinearLayout(context) {
    val strings: RateMePlsTranslationInterface = Conf.ins.stringInterface
}
