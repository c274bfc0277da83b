/*
 * Drives the field detail screen. It reads the field, catalog and plan ids from the view, loads
 * the field from the local database, and pushes the sorted task list, plan name, toolbar text and
 * growth-stage info back to the view. A seekbar position stands for a day count. Moving it away
 * from the computed count saves a shifted sowing date, while returning to that count or pressing
 * reset clears the custom flag. The database is opened in onViewCreated and closed in
 * onViewDestroyed, so the other methods expect it to be open and currentField to be loaded.
 */
package lt.aldeto.apps.bbch_tracking.ui.field.fieldInfo

import android.view.View
import java.util.Calendar
import java.util.Locale

import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import lt.aldeto.apps.bbch_tracking.data.database.models.CatalogDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.FieldDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductCulturesDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.TaskDataObject
import lt.aldeto.apps.bbch_tracking.ui.base.presenters.activities.BaseActivityPresenter
import lt.aldeto.apps.bbch_tracking.utils.TimeParse

class FieldInfoPresenter(view: FieldInfoViewInterface) :
    BaseActivityPresenter<FieldInfoViewInterface>(view) {
    /**
     * These ids come from the view in onViewCreated, and fieldId is reused for every later reload
     * of the field.
     */
    private var fieldId: Int = 0
    private var catalogId: Int = 0
    private var growingPlanId: Int = 0

    /**
     * Day count shown on the seekbar, taken from the custom or the default count depending on the
     * field's isCustom flag.
     */
    private var currentBbch: Float = 0f
    /**
     * Reassigned after each database change, because the query methods return a new field object.
     */
    private lateinit var currentField: FieldDataObject
    private lateinit var mainDatabase: MainLocalDb
    private lateinit var catalog: CatalogDataObject

    override fun onViewCreated() {
        mainDatabase = MainLocalDb()
        fieldId = view.getFieldId()
        catalogId = view.getCatalogId()
        growingPlanId = view.getGrowingPlanId()
        // The catalog must exist, since a null result throws here, and its slug is needed later
        // for product links.
        getCatalog(catalogId)
        // The day count comes first, so the first stage text is for it.
        setCurrentBbch()
        loadFieldList(fieldId)
        // setCurrentBbch has already loaded currentField, so this check still works if the lookup
        // in loadFieldList returns null.
        if (currentField.isCustom) {
            view.setResetBtnVisibility(View.VISIBLE)
        }
        view.setSeekbar(currentBbch.toInt())
        super.onViewCreated()
    }

    private fun getCatalog(catalogId: Int) {
        this.catalog = mainDatabase.query.getCatalog(catalogId)!!

    }

    override fun onViewDestroyed() {
        mainDatabase.close()
        super.onViewDestroyed()
    }

    private fun loadFieldList(fieldId: Int) {
        mainDatabase.query.getFieldById(fieldId)?.let {

            view.setAdapter(it)

            // Orders tasks by the minimum BBCH of their product culture, and tasks that resolve to
            // null sort first.
            it.fieldTasks.sortBy { task ->
                task.product?.cultures?.get(task.culture?.id)?.bbchMin
            }

            // A stable sort on isDone puts open tasks (false) before done ones and keeps the
            // bbchMin order within each group.
            it.fieldTasks.sortWith(DoneComparator())

            view.refreshAdapter(it.fieldTasks, it)

            // Throws if the field has no growing technology or the technology has no name.
            val currentPlanName = it.growingTechnology?.name!!.uppercase(Locale.getDefault())

            view.setPlanNameText(currentPlanName)
            currentField = it
            view.setToolbarTitleAndSubtitle(
                it.name,
                it.growingTechnology?.culture?.name!!
            )
            loadBbchTable()
        }
    }

    /**
     * Scans the list and returns the first entry whose equals accepts the id, or null when none
     * does, as for an empty list.
     */
    operator fun List<ProductCulturesDataObject>.get(cultureId: Int?) : ProductCulturesDataObject? {
        for (productCulture in this) {
            if (productCulture.equals(cultureId)) {
                return productCulture
            }
        }
        return null
    }

    fun changeTaskStatus(task: TaskDataObject) {
        // Flips the stored done flag but does not refresh the view.
        mainDatabase.query.changeTaskStatus(task.id, !task.isDone)

    }

    fun onSeekBarProgressChanged(progress: Int) {
        // Default day count from the sowing date, with the winter period supplied by the view.
        val computedBbch = currentField.getBbchDays(view.getWinterStart(), view.getWinterEnd())
        if (progress != computedBbch) {
            // For example, a computed 40 and a progress of 30 give days 10, which
            // TimeParse.recalculateDate applies to the sowing date before changeFieldBbch saves
            // it.
            val days = computedBbch - progress
            currentField =
                mainDatabase.query.changeFieldBbch(
                    fieldId,
                    TimeParse.recalculateDate(currentField.sowingDate!!, days)
                )!!
            view.refreshAdapter(currentField.fieldTasks, currentField)
            view.setResetBtnVisibility(View.VISIBLE)
            loadBbchTable()
        } else {
            //Not custom bbch
            currentField =
                mainDatabase.query.changeFieldIsCustom(currentField.id, false)!!
            // Rereads the field and recomputes currentBbch now that the custom flag is cleared.
            setCurrentBbch()
            view.refreshAdapter(currentField.fieldTasks, currentField)
            view.setResetBtnVisibility(View.GONE)
        }
    }

    fun setCurrentBbch() {
        // Always rereads the field by id and replaces the in-memory copy, and throws if the field
        // no longer exists.
        currentField = mainDatabase.query.getFieldById(fieldId)!!
        currentBbch = if (currentField.isCustom) {
            currentField.getCustomBbchDays(view.getWinterStart(), view.getWinterEnd()).toFloat()
        } else {
            currentField.getBbchDays(view.getWinterStart(), view.getWinterEnd()).toFloat()
        }
    }

    fun onResetButtonClick() {
        // Clears the custom flag, then moves the seekbar back to the default day count.
        currentField = mainDatabase.query.changeFieldIsCustom(currentField.id, false)!!
        setCurrentBbch()
        view.setSeekbar(currentBbch.toInt())
        view.refreshAdapter(currentField.fieldTasks, currentField)
        view.setResetBtnVisibility(View.GONE)
    }

    fun onPlanButtonClicked() {
        val cultureId = currentField.growingTechnology?.culture?.id!!
        val growingPlanId = currentField.growingTechnology?.id!!
        view.startGrowingPlanActivity(cultureId, growingPlanId)
    }

    fun onEditCklicked() {
        view.startEditFieldActivity(currentField.id)
    }

    fun onProductCklicked(product: TaskDataObject) {
        // Builds the web link from the catalog slug and the product slug, and throws for a task
        // without a product.
        view.startAgroBaseWeb(catalog.slug, product.product!!.slug)
    }

    private class DoneComparator : Comparator<TaskDataObject> {
        override fun compare(a: TaskDataObject, b: TaskDataObject): Int {
            return compareValues(a.isDone, b.isDone)
        }

    }

    fun loadBbchTable() {
        // Custom fields count days from the custom sowing date to now, and others use currentBbch,
        // so setCurrentBbch must run first.
        val bbchStage = if (currentField.isCustom) {
            mainDatabase.query.getBbchStage(
                TimeParse.getDayNumber(currentField.customSowingDateBbch!!, Calendar.getInstance().time).toInt(),
                currentField.growingTechnology!!.culture!!.id
            )
        } else {
            mainDatabase.query.getBbchStage(
                currentBbch.toInt(),
                currentField.growingTechnology!!.culture!!.id
            )
        }
        // When no stage matches, the view shows N/A with an empty stage name.
        if (bbchStage != null) {
            view.setStageInfo(bbchStage.description, bbchStage.growthStageName)
        } else {
            view.setStageInfo("N/A", "")
        }
    }

    /**
     * Looks up the stage for the given progress directly and ignores both the custom flag and
     * currentBbch.
     */
    fun loadBbchTable(progress: Int) {
        val bbchStage =
            mainDatabase.query.getBbchStage(progress, currentField.growingTechnology!!.culture!!.id)

        if (bbchStage != null) {
            view.setStageInfo(bbchStage.description, bbchStage.growthStageName)
        } else {
            view.setStageInfo("N/A", "")
        }
    }
}
