/*
 * Realm-stored growing plan holding a name, a culture and a product list. equals is replaced with
 * a substring test, so equality-based lookups act as a search over plan or culture names.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Locale

open class GrowingPlanDataObject(
    @PrimaryKey var id: Int = 0,
    var name: String = "",
    var culture: CultureDataObject? = CultureDataObject(),
    var productList: RealmList<ProductDataObject> = RealmList(),
) : RealmObject() {

    companion object {
        const val FIELD_ID = "id"
        const val FIELD_NAME = "name"
        const val FIELD_CULTURE = "culture"
        const val FIELD_PRODUCTLIST = "productList"
    }

    // Used as a search match on the plan name or the culture name
    override fun equals(other: Any?): Boolean {
        if (name.lowercase(Locale.getDefault()).contains(other.toString())) {
            return true
        } else if (culture!!.name.lowercase(Locale.getDefault())
                .contains(other.toString())
        ) {
            return true
        }
        return false
    }
}
