/*
 * Wraps one Realm instance with the reads and write transactions for catalogs, cultures, products,
 * growing plans, fields, tasks and BBCH stages. API models are turned into database objects and
 * written inside executeTransaction. Reads return either live managed objects straight from
 * findFirst, or detached copies made with copyFromRealm. Growing plans and fields are linked: when
 * a plan's products or its culture change, TaskDataObject rows are added to or removed from every
 * field whose growingTechnology points at that plan. addTasksToField, removeTaskFromField and
 * changeFieldTasks write without opening a transaction, so they must run inside one that is
 * already open on the same Realm, as the callers here do.
 */
package lt.aldeto.apps.bbch_tracking.data.database

import android.content.Context

import io.realm.Realm
import io.realm.RealmList

import java.util.Date

import lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable.ModelApiBbchTable
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalog
import lt.aldeto.apps.bbch_tracking.data.api.models.categories.ModelApiCategory
import lt.aldeto.apps.bbch_tracking.data.api.models.cultures.ModelApiCulture
import lt.aldeto.apps.bbch_tracking.data.api.models.products.ModelApiProduct
import lt.aldeto.apps.bbch_tracking.data.database.models.CatalogDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.CultureDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.FieldDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.GrowingPlanDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductCulturesDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.TaskDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.bbchTableRealm.BbchTableDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.bbchTableRealm.TableDataObject
import lt.aldeto.apps.bbch_tracking.utils.Utils

/**
 * Each method works on the injected realm. Managed objects it returns stay bound to this instance
 * and to the thread the realm belongs to.
 */
class DatabaseQueryProvider(val realm: Realm) {

    /**
     * Deletes every object of every model class in one transaction, so catalogs, plans, fields,
     * tasks and BBCH tables are all removed together.
     */
    fun deleteAllEntities() {
        realm.executeTransaction {
            it.deleteAll()
        }
    }

    /**
     * Returns the managed catalog with this id, or null when none is stored. The result is live,
     * so it reflects later writes.
     */
    fun getCatalog(catalogId: Int): CatalogDataObject? = realm.where(CatalogDataObject::class.java).equalTo("id", catalogId).findFirst()

    /**
     * Each API catalog is converted and upserted by primary key, so an id that is already stored
     * is overwritten rather than duplicated. All catalogs commit together or not at all.
     */
    fun saveCatalogsFromApi(catalogs: List<ModelApiCatalog>) {
        realm.executeTransaction {
            catalogs.forEach {
                val data = it.toDataObject()
                realm.insertOrUpdate(data)
            }
        }
    }

    /**
     * Saves data got from API to realm database.
     */
    fun saveDataFromApi(context: Context, cultures: List<ModelApiCulture>, categories: List<ModelApiCategory>, products: List<ModelApiProduct>, bbchTable: List<ModelApiBbchTable>) {
        // The whole import is one transaction, so an exception in any section rolls back cultures,
        // categories, products and tables together. Cultures are written first, so the BBCH
        // section can find them by id.
        realm.executeTransaction {
            // Keeps the converted culture objects so the last section can set haveBbchTabel on
            // them and write them again.
            val cultureObject: MutableList<CultureDataObject> = mutableListOf()
            //Save Culture
            for (apiCulture in cultures) {
                val tempCulture = apiCulture.toDataObject(context)
                cultureObject.add(tempCulture)
                it.insertOrUpdate(tempCulture)
            }

            //Save Category
            for (category in categories) {
                val data = category.toDataObject()
                it.insertOrUpdate(data)
            }

            //Save Products
            for (dataTemp in products) {
                // copyToRealmOrUpdate returns the managed product, so the product culture rows
                // appended below are stored on the persisted object.
                val productObject = it.copyToRealmOrUpdate(dataTemp.toDataObject())
                for (productCulture in dataTemp.cultures) {
                    val optionDataObject = it.copyToRealmOrUpdate(productCulture.toDataObject())
                    productObject.cultures.add(optionDataObject)
                }
            }

            //Save BBCH Table
            for (dataTemp in bbchTable) {
                // The table is upserted with empty culture and stage lists, which replaces any
                // lists stored under this tableId before they are filled again below.
                val bbchTableDataObject = it.copyToRealmOrUpdate(BbchTableDataObject(dataTemp.tableId, dataTemp.tableName, RealmList(), RealmList()))
                for (culture in dataTemp.cultures) {
                    // getCultureById queries the same realm, so it sees the cultures inserted
                    // earlier in this transaction.
                    val c = getCultureById(culture.toInt())
                    bbchTableDataObject.cultures!!.add(c)
                }

                for (grow in dataTemp.tableData) {
                    for (growth in grow.growthStageElements) {
                        // Each growth stage element becomes its own TableDataObject row, carrying
                        // its parent stage's id and name plus the element's code and description.
                        // A table with 2 stages of 3 elements each gets 6 rows.
                        val tableData = it.copyToRealm(TableDataObject().apply {
                            growStageId = grow.growStageId
                            growthStageName = grow.growthStageName
                            code = growth.code
                            description = growth.description
                        })
                        bbchTableDataObject.tableData!!.add(tableData)
                    }
                }
            }

            //Save Culture Bbch Option
            for (culture in cultureObject) {
                for (data in bbchTable) {
                    for (p in data.cultures) {
                        if (culture.id == p.toInt()) {
                            culture.haveBbchTabel = true
                            it.copyToRealmOrUpdate(culture)
                        }
                    }
                }
            }
        }
    }

    //region Products
    /**
     * Returns list of products with culture ID.
     * @param cultureId ID of culture.
     * @return List of products.
     */
    fun getProductsByCultureId(cultureId: Int): MutableList<ProductDataObject> {
        // Matches products that have at least one linked product culture whose culture equals
        // cultureId, sorts them by name and detaches them. Callers can then edit the copies
        // without a transaction.
        val data = realm.where(ProductDataObject::class.java)
                .equalTo("cultures.culture", cultureId)
                .sort("name")
                .findAll()
        return realm.copyFromRealm(data)
    }

    /**
     * Returns first product with specified culture ID.
     * @param cultureId ID of culture.
     * @return Product object.
     */
    fun getProductByCultureId(cultureId: Int): ProductDataObject? = realm.where(ProductDataObject::class.java).equalTo("cultures.id", cultureId).findFirst()

    /**
     * All three conditions must hold: the category matches, some linked product culture has this
     * culture, and the growingPlan id matches. The result is not sorted, unlike the products
     * variant below, and it is detached.
     */
    fun getFilteredProductsByCategoryForGrowingPlan(categoryId: Int, cultureId: Int, growingPlanId: Int): MutableList<ProductDataObject> {
        val data = realm.where(ProductDataObject::class.java)
                .equalTo("category", categoryId)
                .equalTo("cultures.culture", cultureId)
                .equalTo("growingPlan.id", growingPlanId)
                .findAll()
        return realm.copyFromRealm(data)
    }

    /**
     * Uses the same category and culture filter as the growing plan variant, without the plan
     * condition, and returns the results sorted by name and detached.
     */
    fun getFilteredProductsByCategoryForProducts(categoryId: Int, cultureId: Int): MutableList<ProductDataObject> {
        val data = realm.where(ProductDataObject::class.java)
                .equalTo("category", categoryId)
                .equalTo("cultures.culture", cultureId)
                .sort("name")
                .findAll()
        return realm.copyFromRealm(data)
    }

    /**
     * Returns list of ProductCultures between specified BBCH range.
     * @param cultureId ID of the Culture.
     * @param progress BBCH value.
     * @return list of ProductCultures.
     */
    fun getCultureByBbchRange(cultureId: Int, progress: Int): MutableList<ProductCulturesDataObject> {
        // A row qualifies when bbchMin <= progress <= bbchMax for the given culture. With min 10
        // and max 30, progress 30 matches and 31 does not. The stored bounds are compared, not the
        // custom ones.
        val data =  realm.where(ProductCulturesDataObject::class.java)
                .equalTo("culture", cultureId)
                .lessThanOrEqualTo("bbchMin", progress)
                .greaterThanOrEqualTo("bbchMax", progress)
                .findAll()
                ?: mutableListOf<ProductCulturesDataObject>()

        // Returns detached copies, so changing them does not touch the database until they are
        // passed to one of the update methods.
        return realm.copyFromRealm(data)
    }

    /**
     * Returns product by id, or an empty product if none is found.
     */
    fun getProductById(productId: Int): ProductDataObject? = realm.where(ProductDataObject::class.java).equalTo("id", productId).findFirst() ?: ProductDataObject()

    /**
     * Returns ProductCultures by ID and culture ID.
     */
    fun getProductCultureById(productId: Int, cultureId: Int): ProductCulturesDataObject? = realm.where(ProductCulturesDataObject::class.java).equalTo("product.id", productId).equalTo("culture", cultureId).findFirst()

    /**
     * Stores a user-defined range and marks the row as custom. The object is changed inside the
     * transaction and then written by primary key with insertOrUpdate.
     */
    fun updateCultureBbch(culture: ProductCulturesDataObject, min: Int, max: Int) {
        realm.executeTransaction {
            with(culture) {
                this.customBcchMin = min
                this.customBcchMax = max
                this.isCustom = true
                it.insertOrUpdate(this)
            }
        }
    }

    /**
     * Changes only isCustom. The custom min and max stay as they are.
     */
    fun updateCultureCustom(culture: ProductCulturesDataObject, isCustom: Boolean) {
        realm.executeTransaction {
            with(culture) {
                this.isCustom = isCustom
                it.copyToRealmOrUpdate(this)
            }
        }
    }
    //endregion

    //region GrowingPlans
    /**
     * Returns GrowingPlan by ID.
     */
    fun getGrowingPlanById(growingPlanId: Int): GrowingPlanDataObject? {
        // Returns null when no plan has this id. Otherwise it returns a detached copy that
        // includes the culture and the product list, so edits to it are not saved.
        val particularPlan = realm.where(GrowingPlanDataObject::class.java).equalTo("id", growingPlanId).findFirst() ?: return null
        return realm.copyFromRealm(particularPlan)
    }

    /**
     * Returns Culture by ID.
     */
    fun getCultureById(cultureId: Int): CultureDataObject? = realm.where(CultureDataObject::class.java).equalTo("id", cultureId).findFirst()

    /**
     * Updates specified GrowingPlan.
     */
    fun updateGrowingPlan(growingPlanId: Int, growingPlanName: String) {
        // The plan is looked up inside the transaction so the managed object can be renamed. An
        // unknown id does nothing.
        realm.executeTransaction {
            val particularPlan = it.where(GrowingPlanDataObject::class.java).equalTo("id", growingPlanId).findFirst()
            particularPlan?.apply {
                this.name = growingPlanName
                it.copyToRealmOrUpdate(this)
            }
        }
    }

    /**
     * Updates specified GrowingPlan, sets Culture and clears Product list.
     */
    fun updateGrowingPlan(growingPlanId: Int, growingPlanName: String, culture: CultureDataObject) {
        // When the culture changes, the product list is emptied and every field that uses the plan
        // gets an empty task list. An unknown id leaves everything unchanged.
        realm.executeTransaction {
            val particularPlan = it.where(GrowingPlanDataObject::class.java).equalTo("id", growingPlanId).findFirst()
            particularPlan?.apply {
                this.name = growingPlanName
                this.productList = RealmList()
                this.culture = culture
                it.copyToRealmOrUpdate(this)
                //clear task lists of all fields using this growing plan
                val fields = it.where(FieldDataObject::class.java).equalTo("growingTechnology.id", growingPlanId).findAll()
                // Fields are matched by the id of their growingTechnology link. No new tasks are
                // created, because the plan has no products at this point.
                fields.forEach { field ->
                    field.fieldTasks = RealmList()
                    it.copyToRealmOrUpdate(field)
                }
            }
        }
    }

    /**
     * Returns max ID of GrowingPlans.
     */
    fun getGrowingPlanMaxId(): Int? = realm.where(GrowingPlanDataObject::class.java).max("id")?.toInt()


    /**
     * Creates single GrowingPlan
     */
    fun createGrowingPlan(nextId: Int, growingPlanName: String, currentCulture: CultureDataObject, productList: List<ProductDataObject>) {
        // The plan is stored under nextId, and insertOrUpdate overwrites any plan that already has
        // that id. Each product is replaced by the result of getProductById for its id. For an id
        // that is not stored, that result is a new empty ProductDataObject.
        realm.executeTransaction {
            val particularPlan = GrowingPlanDataObject(nextId, growingPlanName, currentCulture, RealmList())
            productList.forEach { product ->
                particularPlan.productList.add(getProductById(product.id))
            }
            it.insertOrUpdate(particularPlan)
        }
    }

    fun deleteGrowingPlans(item: GrowingPlanDataObject) {
        realm.executeTransaction {
            val results = it.where(GrowingPlanDataObject::class.java).equalTo("id", item.id).findAll()
            // Deletes at most one plan, the first one with item's id. Fields that point at it are
            // not changed here; isGrowingPlanUnused reports whether any exist.
            results?.deleteFirstFromRealm()
        }
    }

    /**
     * Deletes selected Products from GrowingPlan, with their tasks on the plan's fields.
     */
    fun deleteProductsFromGrowingPlan(growingPlanId: Int, selectedItems: List<ProductDataObject>) {
        realm.executeTransaction {
            val culture = it.where(GrowingPlanDataObject::class.java).equalTo("id", growingPlanId).findFirst()

            culture?.apply {
                val productList = RealmList<ProductDataObject>()
                // Builds a new list of the products to keep. A product whose id is in
                // selectedItems is left out, and its tasks are deleted from every field on the
                // plan. Example: products 1, 2 and 3 with selection [2] leave 1 and 3. Matching is
                // by id, so selectedItems can be detached copies.
                this.productList.forEach { item ->
                    val shouldDelete = selectedItems.find { selectedItem -> item.id == selectedItem.id }
                    if (shouldDelete == null)
                        productList.add(item)
                    else
                        removeTaskFromField(growingPlanId, item.id)
                }

                this.productList = productList
                // Writes the plan with the filtered list. removeTaskFromField also relies on the
                // transaction opened above.
                realm.insertOrUpdate(this)
            }
        }
    }

    /**
     * Checks that no Field is linked with a particular Growing Plan.
     * @param growingPlan -> check growing plan id
     * @return true if no field uses the plan, false otherwise
     */
    fun isGrowingPlanUnused(growingPlan: GrowingPlanDataObject): Boolean {
        // One matching field is enough to answer, so findFirst only checks whether any exists.
        val field = realm.where(FieldDataObject::class.java).equalTo("growingTechnology.id", growingPlan.id).findFirst()
        return field == null
    }

    /**
     * add product to particular growing plan
     */
    fun addProductToGrowingPlan(growingPlanId: Int, productId: Int) {
        realm.executeTransaction {
            // An unknown plan or product ends the transaction without writing anything.
            val growingPlan = it.where(GrowingPlanDataObject::class.java).equalTo("id", growingPlanId).findFirst() ?: return@executeTransaction
            val product = it.where(ProductDataObject::class.java).equalTo("id", productId).findFirst() ?: return@executeTransaction

            // Appends the product to the plan. addTasksToField then gives every field on the plan
            // a new task, and a detached copy of the plan is written back.
            growingPlan.productList.add(it.copyFromRealm(product))
            addTasksToField(growingPlan.id, product.id)
            it.insertOrUpdate(it.copyFromRealm(growingPlan))
        }
    }

    /**
     * remove product from particular growing plan
     */
    fun removeProductFromGrowingPlan(growingPlanId: Int, productId: Int) {
        realm.executeTransaction {
            // An unknown plan id changes nothing. The detached copy is taken before filtering, so
            // it still holds the removed product for the loop below.
            val growingPlanToSave = it.where(GrowingPlanDataObject::class.java).equalTo("id", growingPlanId).findFirst() ?: return@executeTransaction
            val unmanagedGrowingPlan = it.copyFromRealm(growingPlanToSave)

            val newProductList = RealmList<ProductDataObject>()
            growingPlanToSave.productList.forEach { pr ->
                if (pr.id != productId) {
                    newProductList.add(pr)
                }
            }
            growingPlanToSave.productList = newProductList
            it.insertOrUpdate(growingPlanToSave)
            // removeTaskFromField runs once for each occurrence of productId in the old list. Each
            // call deletes every task for that product on every field that uses the plan.
            unmanagedGrowingPlan.productList.forEach { product ->
                if (product.id == productId) {
                    removeTaskFromField(unmanagedGrowingPlan.id, product.id)
                }
            }
        }

    }
    //endregion

    fun getGrowingPlans(): MutableList<GrowingPlanDataObject> = realm.copyFromRealm(realm.where(GrowingPlanDataObject::class.java).findAll())

    //region Culture
    /**
     * Returns list of available Cultures.
     * @return list of Cultures.
     */
    fun getCultureList(): MutableList<CultureDataObject> = realm.copyFromRealm(realm.where(CultureDataObject::class.java).findAll())

    /**
     * Counts number of Products for each Culture and saves to Realm
     */
    fun countCultureProducts(cultureList: MutableList<CultureDataObject>) {
        // Sets each culture's productNumber to the number of products linked to it through any
        // product culture, then writes it back. Example: a culture linked from 4 products stores
        // 4. getCulturesWithProducts filters on these counts.
        realm.executeTransaction {
            cultureList.forEach { culture ->
                val products = realm.where(ProductDataObject::class.java).equalTo("cultures.culture", culture.id).findAll()
                products?.apply {
                    culture.productNumber = this.size
                    realm.copyToRealmOrUpdate(culture)
                }
            }
        }
    }

    /**
     * Returns list of Cultures that have at least one Product
     * @return list of cultures
     */
    fun getCulturesWithProducts(): MutableList<CultureDataObject> = realm.copyFromRealm(realm.where(CultureDataObject::class.java).greaterThan("productNumber", 0).findAll())
//endregion

    //region Fields
    /**
     * Return list of Fields.
     */
    fun getFields(): MutableList<FieldDataObject> = realm.copyFromRealm(realm.where(FieldDataObject::class.java).findAll())

    /**
     * Returns field from Realm by ID.
     */
    fun getFieldById(fieldId: Int): FieldDataObject? {
        // Returns null for an unknown id. Otherwise it returns a detached copy that includes the
        // plan and the tasks.
        val particularField = realm.where(FieldDataObject::class.java).equalTo("id", fieldId).findFirst() ?: return null
        return realm.copyFromRealm(particularField)
    }

    /**
     * Update Field with specified ID
     */
    fun updateField(fieldId: Int, name: String, date: Date, growingPlan: GrowingPlanDataObject) {
        // Both the field and the chosen plan are looked up inside the transaction. If either one
        // is missing, nothing changes.
        realm.executeTransaction {
            val particularField = it.where(FieldDataObject::class.java).equalTo("id", fieldId).findFirst()
            val selectedGrowingPlan = it.where(GrowingPlanDataObject::class.java).equalTo("id", growingPlan.id).findFirst()

            if (particularField == null || selectedGrowingPlan == null)
                return@executeTransaction

            // Tasks are rebuilt only when the plan really changes, so editing only the name or the
            // date keeps the done flags. The field must already have a plan, because
            // growingTechnology!! throws otherwise and the transaction is rolled back.
            if (particularField.growingTechnology!!.id != selectedGrowingPlan.id) {
                changeFieldTasks(particularField, selectedGrowingPlan)
            }

            // Assignments to the managed field are saved when the transaction commits, so no write
            // call is needed.
            with(particularField) {
                this.name = name
                this.sowingDate = date
                this.growingTechnology = selectedGrowingPlan
            }
        }
    }

    /**
     * Deletes all tasks that was in field and adds new ones dependent on new growing plan.
     */
    private fun changeFieldTasks(particularField: FieldDataObject, selectedGrowingPlan: GrowingPlanDataObject) {
        // Deletes the old task rows themselves, not just the links. It then creates one task for
        // each product culture entry of each plan product whose culture matches the plan's
        // culture. The next id is read from the max task id again for every task, so ids created
        // earlier in the same loop are taken into account.
        particularField.fieldTasks.deleteAllFromRealm()
        selectedGrowingPlan.productList.forEach { product ->
            product.cultures.forEach { productCultures ->
                if (productCultures.culture == selectedGrowingPlan.culture!!.id) {
                    val taskIndex = Utils.getNextId(realm.where(TaskDataObject::class.java).max("id"))
                    val data = realm.copyToRealmOrUpdate(TaskDataObject(taskIndex, product, selectedGrowingPlan.culture!!, false, particularField.id))
                    particularField.fieldTasks.add(data)
                }
            }
        }
    }

    /**
     * Creates single Field.
     * @param name -> name of the field
     * @param date -> creating date of the field
     * @param growingPlan -> chosen growing plan
     */
    fun createField(name: String, date: Date, growingPlan: GrowingPlanDataObject) {
        // The field id comes from Utils.getNextId applied to the current max field id, read inside
        // the transaction.
        realm.executeTransaction {
            val maxId = it.where(FieldDataObject::class.java).max("id")
            val index = Utils.getNextId(maxId)

            val field = it.copyToRealmOrUpdate(FieldDataObject(index, name, date, growingPlan, false, Date()))

            // Creates one task for each product culture entry whose culture equals the plan's
            // culture, so a product with two matching entries gets two tasks. growingPlan.culture
            // must be set, otherwise the !! throws and nothing is committed.
            growingPlan.productList.forEach { product ->
                //Get culture ID from product
                product.cultures.forEach { productCulture ->
                    if (productCulture.culture == growingPlan.culture!!.id) {
                        //When we get particular culture ID we can create task to a field
                        val taskIndex = Utils.getNextId(it.where(TaskDataObject::class.java).max("id"))
                        val data = it.copyToRealmOrUpdate(TaskDataObject(taskIndex, product, growingPlan.culture!!, false, field.id))
                        field.fieldTasks.add(data)

                    }
                }
            }
        }
    }

    /**
     * Changes task done state.
     */
    fun changeTaskStatus(taskId: Int, status: Boolean) {
        // An unknown task id is ignored. Otherwise the done flag is saved when the transaction
        // commits.
        realm.executeTransaction {
            val particularTask = it.where(TaskDataObject::class.java).equalTo("id", taskId).findFirst()
            particularTask?.apply {
                this.isDone = status
                it.copyToRealmOrUpdate(this)
            }
        }
    }

    /**
     * Adds new task when product is added to growing plan.
     * @param growingPlanId id of growing plan.
     * @param productId id of product.
     */
    fun addTasksToField(growingPlanId: Int, productId: Int) {
        // Must run inside an open transaction on this realm. For each field on the plan, it
        // appends a task that is not done, uses the culture of the field's plan, and takes the
        // next free task id. If the product id is unknown, nothing is added.
        val fields = realm.where(FieldDataObject::class.java).equalTo("growingTechnology.id", growingPlanId).findAll()
        val product = realm.where(ProductDataObject::class.java).equalTo("id", productId).findFirst()

        product?.let {
            fields.forEach { field ->
                val taskIndex = Utils.getNextId(realm.where(TaskDataObject::class.java).max("id"))
                field.fieldTasks.add(TaskDataObject(taskIndex, product, field.growingTechnology!!.culture, false, field.id))
            }
        }
    }

    /**
     * Removes task when product is removed from growing plan.
     * @param growingPlanId id of growing plan.
     * @param productId id of product.
     */
    fun removeTaskFromField(growingPlanId: Int, productId: Int) {
        // Must run inside an open transaction. It first collects every task whose product id
        // matches, across all fields on the plan, and deletes them only after that pass. This way
        // no field's task list is changed while it is being read.
        val fields = realm.where(FieldDataObject::class.java).equalTo("growingTechnology.id", growingPlanId).findAll()
        val product = realm.where(ProductDataObject::class.java).equalTo("id", productId).findFirst()

        val tasksToDelete = mutableListOf<TaskDataObject?>()
        product?.let {
            fields.forEach { field ->
                field.fieldTasks.forEach { task ->
                    if (task.product!!.id == it.id)
                        tasksToDelete.add(task)
                }
            }
        }

        tasksToDelete.asReversed().forEach {
            it?.deleteFromRealm()
        }
    }

    /**
     * Deletes Fields at the selected positions together with their tasks.
     */
    fun deleteField(itemList: List<Int>) {
        // itemList holds positions in the findAll result of all fields, not ids. Positions are
        // handled from last to first, so deleting one does not shift the positions still to come,
        // as long as itemList is in ascending order. Example: [0, 2] deletes position 2 first,
        // then position 0. The field's tasks are found by fieldId and deleted before the field.
        realm.executeTransaction {
            val selectedField = it.where(FieldDataObject::class.java).findAll()
            itemList.asReversed().forEach { fieldIndex ->
                //First we must delete tasks that is linked with field
                it.where(TaskDataObject::class.java).equalTo("fieldId", selectedField[fieldIndex]!!.id).findAll().deleteAllFromRealm()
                //Removing field from Realm
                selectedField?.deleteFromRealm(fieldIndex)
            }
        }
    }

    /**
     * Changes selected Field BBCH by ID.
     * And return changed field for further use.
     */
    fun changeFieldBbch(fieldId: Int, customSowingDate: Date): FieldDataObject? {
        // Sets isCustom and the custom sowing date inside the transaction. After the commit it
        // returns a detached copy, or null for an unknown id.
        var field: FieldDataObject? = null
        realm.executeTransaction {
            field = it.where(FieldDataObject::class.java).equalTo("id", fieldId).findFirst()
            field?.let { particularField ->
                with(particularField) {
                    this.isCustom = true
                    this.customSowingDateBbch = customSowingDate
                    it.copyToRealmOrUpdate(particularField)
                }
            }
        }

        return field?.let {
            realm.copyFromRealm(it)
        }
    }

    /**
     * Unlike changeFieldBbch, this returns the managed field, which stays live and tied to this
     * realm. customSowingDateBbch is left unchanged.
     */
    fun changeFieldIsCustom(fieldId: Int, isCustom: Boolean): FieldDataObject? {
        var field: FieldDataObject? = null
        realm.executeTransaction {
            field = it.where(FieldDataObject::class.java).equalTo("id", fieldId).findFirst()
            field?.let {  fieldObject ->
                fieldObject.isCustom = isCustom
                it.copyToRealmOrUpdate(fieldObject)
            }
        }
        return field
    }
    //endregion

    //region BBCH

    fun saveBbchTable(bbchTable: List<ModelApiBbchTable>) {
        // Runs the same table import as the BBCH part of saveDataFromApi, in its own transaction.
        // The cultures to flag come from getCultureList as detached copies, so each flagged
        // culture is written back with copyToRealmOrUpdate.
        realm.executeTransaction {
            //Save BBCH Table
            for (dataTemp in bbchTable) {
                val bbchTableDataObject = it.copyToRealmOrUpdate(BbchTableDataObject(dataTemp.tableId, dataTemp.tableName, RealmList(), RealmList()))
                for (culture in dataTemp.cultures) {
                    val c = getCultureById(culture.toInt())
                    bbchTableDataObject.cultures!!.add(c)
                }

                for (grow in dataTemp.tableData) {
                    for (growth in grow.growthStageElements) {
                        // Each growth stage element becomes its own row, so one table's stage rows
                        // number the sum of its elements over all stages.
                        val tableData = it.copyToRealm(TableDataObject().apply {
                            growStageId = grow.growStageId
                            growthStageName = grow.growthStageName
                            code = growth.code
                            description = growth.description
                        })
                        bbchTableDataObject.tableData!!.add(tableData)
                    }
                }
            }

            //Save Culture Bbch Option
            for (culture in getCultureList()) {
                for (data in bbchTable) {
                    for (p in data.cultures) {
                        if (culture.id == p.toInt()) {
                            culture.haveBbchTabel = true
                            it.copyToRealmOrUpdate(culture)
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds a stage row whose code equals bbch and whose bbchTable lists a culture with this id.
     * It returns the managed row, or null when none matches. If several tables cover the culture,
     * the row returned is whichever findFirst reaches first.
     */
    fun getBbchStage(bbch: Int, cultureId: Int): TableDataObject? {
        return realm.where(TableDataObject::class.java)
                .equalTo("bbchTable.cultures.id", cultureId)
                .equalTo("code", bbch)
                .findFirst()
    }
    //endregion

}
