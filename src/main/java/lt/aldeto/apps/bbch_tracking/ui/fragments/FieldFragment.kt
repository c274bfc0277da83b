/*
 * Lists fields in a RecyclerView and lets the user select several of them to delete through a
 * contextual action mode. On each resume the presenter loads the fields from the database and
 * sends them back through refreshAdapterList, which shows either fieldAdapter or emptyAdapter. A
 * tap opens the field's detail screen, or toggles its selection while the action mode is active. A
 * long press starts the action mode. Delete turns the selected adapter positions into indices in
 * the unfiltered list, has the presenter delete them, then removes the rows from the adapter.
 */
package lt.aldeto.apps.bbch_tracking.ui.fragments

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Date

import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.adapters.EmptyRecyclerViewAdapter
import lt.aldeto.apps.bbch_tracking.adapters.FieldListAdapter
import lt.aldeto.apps.bbch_tracking.data.FieldDataWraper
import lt.aldeto.apps.bbch_tracking.ui.field.fieldInfo.FieldInfoActivity

class FieldFragment : BaseFragment<FieldViewInterface, FieldPresenter>(), FieldViewInterface, ActionMode.Callback {


    companion object {

        /**
         * Puts the list into the fragment arguments under the key "list".
         */
        fun newInstance(fieldWraperList: ArrayList<FieldDataWraper>): FieldFragment {
            val fragment = FieldFragment()

            val bundle = Bundle()
            bundle.putParcelableArrayList("list", fieldWraperList)

            fragment.arguments = bundle


            return fragment
        }
    }


    /**
     * Assigned in setAdapter from onViewCreated, which runs before onResume triggers
     * refreshAdapterList.
     */
    lateinit var fieldAdapter: FieldListAdapter
    lateinit var emptyAdapter: EmptyRecyclerViewAdapter


    /**
     * Non-null only while the contextual action mode is active, and it decides what a tap does.
     */
    private var actionMode: ActionMode? = null


    override fun injectPresenter() {
        presenter = FieldPresenter()
        presenter.setViewInterface(this)
    }

    override fun inflateFragmentContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleActivity!!.title = getString(R.string.fields)

        setAdapter()
    }

    fun setAdapter() {
        val fieldWraperList = ArrayList<FieldDataWraper>()

        // Starts empty; the list from the presenter's loadFieldList on resume fills it.
        fieldAdapter = FieldListAdapter(fieldWraperList, R.layout.field_line, context!!)

        view!!.findViewById<RecyclerView>(R.id.recycler_view)
                .layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        emptyAdapter = EmptyRecyclerViewAdapter(0)

        view!!.findViewById<RecyclerView>(R.id.recycler_view)
                .adapter = fieldAdapter

        // In selection mode, the presenter gets the new count, and a count of 0 ends the mode.
        fieldAdapter.itemClickListener = { fieldData, position ->

            if (actionMode != null) {
                fieldAdapter.toggleSelection(position)
                presenter.toggleSelection(fieldAdapter.getSelectedItemCount())
            } else {
                presenter.startActivity(fieldData)
            }

        }

        // Starts the action mode only once, and every long press after that only toggles a row.
        fieldAdapter.itemLongClickListener = { fieldData, position ->
            if (actionMode == null) actionMode = lifecycleActivity!!.startActionMode(this@FieldFragment)
            fieldAdapter.toggleSelection(position)
            presenter.toggleSelection(fieldAdapter.getSelectedItemCount())
        }
    }


    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_delete -> {

                // The database delete runs before the adapter drops the rows, so selectedItems is
                // read while still filled. The database counts positions in the unfiltered list.
                presenter.deleteSelectedItems(fieldAdapter.getSelectedPositions().map { position ->
                    fieldAdapter.originalList.indexOfFirst { it === fieldAdapter.getItemAt(position) }
                }.sorted())

                fieldAdapter.deleteSelected()
                mode?.finish()

            }

        }
        return false
    }

    /**
     * Reuses the toolbar_growing_plan menu with the search and change-catalog items hidden.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        lifecycleActivity!!.menuInflater.inflate(R.menu.toolbar_growing_plan, menu)
        menu?.findItem(R.id.action_search)?.isVisible = false
        menu?.findItem(R.id.action_change_catalog)?.isVisible = false
        return true
    }

    /**
     * Runs again on each invalidateActionMode, so these items stay hidden as the selection
     * changes.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menu?.findItem(R.id.action_filter)?.isVisible = false
        menu?.findItem(R.id.action_change_catalog)?.isVisible = false
        menu?.findItem(R.id.action_edit)?.isVisible = false
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        fieldAdapter.clearSelection()
        actionMode = null
        // The presenter does not reload after a delete, so the empty view is shown here once the
        // last row is gone.
        if (fieldAdapter.originalList.isEmpty()) {
            view!!.findViewById<RecyclerView>(R.id.recycler_view)
                    .adapter = emptyAdapter
        }
    }

    override fun refreshAdapterList(list: List<FieldDataWraper>) {
        // Sets fieldAdapter again because an earlier empty list or a finished action mode may have
        // swapped in emptyAdapter.
        if (list.isNotEmpty()) {
            view!!.findViewById<RecyclerView>(R.id.recycler_view)
                    .adapter = fieldAdapter
            fieldAdapter.refreshData(list)
        } else {
            view!!.findViewById<RecyclerView>(R.id.recycler_view)
                    .adapter = emptyAdapter
        }
    }

    override fun setToolbarTitle(name: String) {
        lifecycleActivity!!.title = name
    }

    /**
     * The presenter calls these three methods only from toggleSelection, which happens after a
     * click while actionMode is set. Finishing it leads to onDestroyActionMode.
     */
    override fun finishActionMode() {
        actionMode!!.finish()
    }

    override fun setActionModeTitle(text: String) {
        actionMode!!.title = text
    }

    override fun invalidateActionMode() {
        actionMode!!.invalidate()
    }

    override fun startActivity(fieldId: Int, fieldBbch: Int, fieldCustomBbch: Int) {
        startActivity(FieldInfoActivity.newIntent(context!!, fieldId, fieldBbch, fieldCustomBbch))
    }


    override fun onResume() {

        // The stored values must exist, or !! throws. They are read on every resume, so the list
        // is rebuilt after returning from FieldInfoActivity.
        val winterStart = Date(PreferenceSettings.WINTER_START_DATE.get(lifecycleActivity)!!)
        val winterEnd = Date(PreferenceSettings.WINTER_END_DATE.get(lifecycleActivity)!!)


        presenter.loadFieldList(winterStart, winterEnd)

        super.onResume()
    }

}
