/*
 * Base for social network entries, each holding its dialog, package name and key.
 */
package lt.bratero.ratemeplease.abs

abstract class AbsSocialNetwork(val dialog: AbsDialogFragment) {

    abstract val packageName: String
    abstract val key: String
}
