/*
 * Base presenter that holds its view; the lifecycle hooks do nothing unless overridden, and
 * upgradeNowClicked hands the upgrade request straight to the view.
 */
package lt.aldeto.apps.bbch_tracking.mvpbase

open class BaseActivityPresenter<out T : BaseActivityViewInterface>(mView: @UnsafeVariance T) {

    protected var mView: @UnsafeVariance T


    init {
        this.mView = mView
    }

    open fun onCreate() {

    }

    open fun onResume() {

    }

    open fun onPause() {
    }


    open fun onLayoutReady() {
    }

    open fun onDestroy() {

    }

    fun upgradeNowClicked() {
        mView.invokeUpgrade();
    }

}
