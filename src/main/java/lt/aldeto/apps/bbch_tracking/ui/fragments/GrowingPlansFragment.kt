/*
 * Shows the growing plans in a RecyclerView and works in two modes, chosen by the "is_select_mode"
 * argument. The presenter reloads the list on every resume and hands it back through
 * refreshAdapterList, which falls back to an empty-state adapter when there are no plans. In
 * normal mode a tap opens the plan after the host's add button shrinks, and a long press starts a
 * contextual action mode for multi-select delete. In select mode a tap passes the plan to
 * itemClickListener and pops the back stack. The presenter drives the action mode's title,
 * invalidation and finish through the view-interface methods.
 */
package lt.aldeto.apps.bbch_tracking.ui.fragments

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import es.dmoral.toasty.Toasty

import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.adapters.EmptyRecyclerViewAdapter
import lt.aldeto.apps.bbch_tracking.adapters.GrowPlanAdapter
import lt.aldeto.apps.bbch_tracking.data.database.models.GrowingPlanDataObject
import lt.aldeto.apps.bbch_tracking.ui.field.createField.CreateFieldActivity
import lt.aldeto.apps.bbch_tracking.ui.growingPlan.currentGrowingPlan.GrowingPlanActivity
import lt.aldeto.apps.bbch_tracking.utils.Animations

class GrowingPlansFragment : BaseFragment<GrowingPlansViewInterface, GrowingPlansPresenter>(), GrowingPlansViewInterface, ActionMode.Callback {

    /**
     * Used only in select mode. It is invoked after the shrink animation ends and before the back
     * stack is popped.
     */
    var itemClickListener: ((GrowingPlanDataObject) -> Unit)? = null
    lateinit var growPlanAdapter: GrowPlanAdapter
    /**
     * Non-null only between startActionMode and onDestroyActionMode. finishActionMode,
     * setActionModeTitle and invalidateActionMode assert it with !!, so the presenter must call
     * them only while the mode is open.
     */
    private var actionMode: ActionMode? = null
    lateinit var emptyAdapter: EmptyRecyclerViewAdapter
    /**
     * Stays false when there are no arguments. getBoolean also returns false when the key is
     * missing from the bundle.
     */
    private var isSelectMode = false

    override fun inflateFragmentContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        return inflater.inflate(R.layout.fragment_list, container, false)

    }

    override fun injectPresenter() {
        presenter = GrowingPlansPresenter()
        presenter.setViewInterface(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Whenever any arguments bundle is present, the host is cast to CreateFieldActivity, so
        // only that activity may pass arguments.
        if(this.arguments != null)
        {
            isSelectMode = arguments!!.getBoolean("is_select_mode")
            (lifecycleActivity as CreateFieldActivity).setToolbarsTitle(R.string.growing_plans)
        }

        lifecycleActivity!!.title = getString(R.string.growing_plans)
        setAdapter()
        super.onViewCreated(view, savedInstanceState)
    }

//region Itemclick Logic
    private fun setAdapter() {
        // Starts with an empty list; rows arrive later through refreshAdapterList after the
        // presenter loads them.
        growPlanAdapter = GrowPlanAdapter(ArrayList(), context!!, R.layout.list_base_item)
        emptyAdapter = EmptyRecyclerViewAdapter(1)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = growPlanAdapter

        // A tap has three outcomes: it toggles the selection if an action mode is open, opens the
        // plan in normal mode, or returns the plan in select mode.
        growPlanAdapter.itemClickListener = { itemId, position ->
            if (!isSelectMode) {
                if (actionMode != null) {
                    growPlanAdapter.toggleSelection(position)
                    // The new selected count goes to the presenter, which decides the action
                    // mode's title or whether to finish it.
                    presenter.toggleSelection(growPlanAdapter.getSelectedItemCount())

                } else {
                    // Outside select mode the host is ActivityMain, whose add button shrinks.
                    Animations.shrink(lifecycleActivity!!, lifecycleActivity!!.findViewById<View>(R.id.field_add_btn)).setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(p0: Animation?) {}
                        override fun onAnimationRepeat(p0: Animation?) {}
                        override fun onAnimationEnd(p0: Animation?) {
                            Animations.expand(lifecycleActivity!!, lifecycleActivity!!.findViewById<View>(R.id.field_add_btn))
                            // The activity is launched only after the animation finishes and the
                            // button is expanded back.
                            presenter.startActivity(itemId)
                        }
                    })

                }
            } else if (lifecycleActivity is CreateFieldActivity) {
                // In select mode the chosen plan is handed back and the fragment is closed
                Animations.shrink(lifecycleActivity!!, lifecycleActivity!!.findViewById<View>(R.id.floating_save_btn)).setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(p0: Animation?) {}
                    override fun onAnimationRepeat(p0: Animation?) {}
                    override fun onAnimationEnd(p0: Animation?) {
                        itemClickListener?.invoke(itemId)
                        Animations.expand(lifecycleActivity!!, lifecycleActivity!!.findViewById<View>(R.id.floating_save_btn))
                        // The listener runs before the pop, so the receiver gets the plan while
                        // this fragment is still attached.
                        fragmentManager!!.popBackStack()
                    }
                })
            }
        }

        // Long press is ignored in select mode. Otherwise it opens the action mode with this
        // fragment as callback, so actionMode is set before the first toggle.
        growPlanAdapter.itemLongClickListener = { _, position ->
            if (!isSelectMode) {
                actionMode = lifecycleActivity!!.startActionMode(this)
                growPlanAdapter.toggleSelection(position)
                presenter.toggleSelection(growPlanAdapter.getSelectedItemCount())
            }
        }
    }

//endregion

//region ViewInterface
//region ActionMode Logic
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Only delete is handled. The presenter receives the selected objects, and row removal
            // comes back through deleteSelected by position.
            R.id.action_delete -> {
                presenter.deleteSelectedItems(growPlanAdapter.getSelectedObjects())
            }
        }
        return false
    }

    override fun deleteSelected(position: Int) {
        growPlanAdapter.deleteSelected(position)
    }

    override fun onCreateActionMode(p0: ActionMode?, menu: Menu?): Boolean {
        // The shared toolbar menu is inflated whole; onPrepareActionMode then hides search, filter
        // and edit.
        lifecycleActivity!!.menuInflater.inflate(R.menu.toolbar_growing_plan, menu)
        return true
    }

    override fun onPrepareActionMode(p0: ActionMode?, menu: Menu?): Boolean {
        menu?.findItem(R.id.action_search)?.isVisible = false
        menu?.findItem(R.id.action_filter)?.isVisible = false
        menu?.findItem(R.id.action_edit)?.isVisible = false
        return true
    }

    override fun onDestroyActionMode(p0: ActionMode?) {
        growPlanAdapter.clearSelection()
        actionMode = null
        // If deletions emptied the adapter's original list, the view switches to the empty-state
        // adapter once the mode closes.
        if (growPlanAdapter.originalList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = emptyAdapter
        }

    }

    override fun refreshAdapterList(array: List<GrowingPlanDataObject>) {
        // For an empty result, growPlanAdapter is not refreshed and keeps its previous rows; only
        // the displayed adapter changes.
        if (array.size > 0) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = growPlanAdapter
            growPlanAdapter.refreshData(array)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = emptyAdapter
        }
    }

    override fun finishActionMode() {
        actionMode!!.finish()
    }

    override fun setActionModeTitle(title: String) {
        actionMode!!.title = title
    }

    override fun invalidateActionMode() {
        actionMode!!.invalidate()
    }

    override fun startActivity(growingPlan: GrowingPlanDataObject) {
        // The culture id may be null; it is passed along as is with the plan id.
        startActivity(GrowingPlanActivity.newIntent(context!!, growingPlan.culture?.id, growingPlan.id))
    }

//endregion

    override fun onResume() {
        // The icon is set with false here, and onPause restores it with true. The list is reloaded
        // on each resume, so returning from a plan screen shows current data.
        if(lifecycleActivity is CreateFieldActivity) (lifecycleActivity as CreateFieldActivity).changeFloatingButtonIcon(false)
        presenter.loadGrowingPlanList()
        super.onResume()
    }

    override fun showDeletionError() {
        Toasty.warning(context!!, getString(R.string.deletion_error), Toast.LENGTH_SHORT).show()
    }
//endregion

    override fun onPause() {
        // Leaving select mode restores the host's toolbar title, edit or create depending on its
        // mode, and its floating button icon.
        if (isSelectMode) {
            val host = lifecycleActivity as CreateFieldActivity
            host.setToolbarsTitle(if (host.getIsEditMode()) R.string.edit_field else R.string.create_field)
            host.changeFloatingButtonIcon(true)
        }
        super.onPause()
    }

}
