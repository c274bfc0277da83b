/*
 * Realm-stored task that links one product and one culture to a field and carries a done flag. The
 * field appears twice: as the plain fieldId and as the fields backlink, which Realm fills with
 * every FieldDataObject whose fieldTasks list holds this task. setFieldId changes only fieldId,
 * and the backlink changes only when a fieldTasks list changes.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

open class TaskDataObject(
    @PrimaryKey @JvmField var id: Int = 0,

    /**
     * Product assigned to task
     */
    @JvmField var product: ProductDataObject? = null,

    /**
     * Culture assigned to task
     */
    @JvmField var culture: CultureDataObject? = null,

    /**
     * If true, the task is done.
     */
    @JvmField var isDone: Boolean = false,

    /**
     * Field ID assigned to task
     */
    @JvmField var fieldId: Int = 0,
    @LinkingObjects("fieldTasks")
    private val fields: RealmResults<FieldDataObject>? = null
) : RealmObject() {

    fun getId() = id

    fun setId(id: Int) {
        this.id = id
    }

    fun getProduct() = product

    fun setProduct(product: ProductDataObject?) {
        this.product = product
    }

    fun getCulture() = culture

    fun setCulture(culture: CultureDataObject?) {
        this.culture = culture
    }

    fun isDone() = isDone

    fun setDone(isDone: Boolean) {
        this.isDone = isDone
    }

    fun getFieldId() = fieldId

    fun setFieldId(fieldId: Int) {
        this.fieldId = fieldId
    }

    /**
     * There is no setter because Realm computes this backlink, and it holds more than one field if
     * several fieldTasks lists include this task.
     */
    fun getFields() = fields

    companion object {
        const val FIELD_ID = "id"
        const val FIELD_PRODUCT = "product"
        const val FIELD_CULTURE = "culture"
        const val FIELD_IS_DONE = "isDone"
        const val FIELD_FIELD_ID = "fieldId"
        const val FIELD_FIELDS = "fields"
    }

}
