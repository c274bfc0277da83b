/*
 * Base class that ties a fragment's lifecycle to a presenter of type V. In onCreateView it first
 * has the subclass create the presenter, then calls presenter.onPreCreateView, inflates the
 * subclass layout and calls presenter.onCreateView. Resume, pause and view destruction are
 * forwarded to the presenter after the framework's own handling. Because presenter is lateinit,
 * injectPresenter must assign it before any of these callbacks uses it.
 */
package lt.aldeto.apps.bbch_tracking.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import lt.aldeto.apps.bbch_tracking.ui.base.presenters.fragments.BaseFragmentPresenter
import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

abstract class BaseFragment<T : ViewInterface, V : BaseFragmentPresenter<T>> : Fragment() {

    /**
     * Root view returned by inflateFragmentContent, kept after onCreateView returns it.
     */
    var navigationView : View? = null
    abstract fun injectPresenter()
    lateinit var presenter: V

    /**
     * The activity hosting this fragment, null while it is not attached.
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run first so presenter is assigned before onPreCreateView; without it the next line
        // throws.
        injectPresenter()
        presenter.onPreCreateView()
        navigationView = inflateFragmentContent(inflater, container, savedInstanceState)
        presenter.onCreateView()

        return navigationView
    }

    override fun onResume() {
        super.onResume()
        presenter.onResumeView()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPauseView()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
    }

    /**
     * Subclasses return the inflated root view here.
     */
    abstract fun inflateFragmentContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
}
