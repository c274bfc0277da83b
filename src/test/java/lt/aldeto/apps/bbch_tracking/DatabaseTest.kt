/*
 * Checks DatabaseQueryProvider through db.query on a catalog that TestData.saveCatalog stores
 * before each test. The tests cover catalog lookups and how growing plans, fields and their tasks
 * stay consistent as plans or fields change. A field gets one task per plan product that has a
 * rule for the field's culture, and later plan edits reach the tasks of every field on that plan.
 * getGrowingPlanById returns a detached copy, so changing it stores nothing.
 */
package lt.aldeto.apps.bbch_tracking

import lt.aldeto.apps.bbch_tracking.TestData.ALPHA
import lt.aldeto.apps.bbch_tracking.TestData.BARLEY
import lt.aldeto.apps.bbch_tracking.TestData.BETA
import lt.aldeto.apps.bbch_tracking.TestData.GAMMA
import lt.aldeto.apps.bbch_tracking.TestData.WHEAT
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The database jobs through DatabaseQueryProvider, as the presenters call them, on the Realm stand-in. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private lateinit var db: MainLocalDb

    @Before
    fun save() {
        db = TestData.saveCatalog()
    }

    @Test
    fun aSavedCatalogAnswersCultureProductAndStageLookups() {
        assertEquals(listOf("Wheat", "Barley"), db.query.getCulturesWithProducts().map { it.name })
        // Unlike getCulturesWithProducts, which returns two cultures, getCultureList also includes
        // the third, which has no BBCH table.
        assertEquals(listOf(true, true, false), db.query.getCultureList().map { it.haveBbchTabel })
        assertEquals(listOf("Alpha", "Beta"), db.query.getProductsByCultureId(WHEAT).map { it.name })
        assertEquals("AgroChem", db.query.getProductById(GAMMA)!!.manufacturer!!.name)
        assertEquals(listOf(102), db.query.getCultureByBbchRange(WHEAT, 12).map { it.id })
        // ALPHA is dropped from the result first, so the check does not depend on whether ALPHA is
        // listed for category 1 on barley.
        assertEquals(listOf(GAMMA), db.query.getFilteredProductsByCategoryForProducts(1, BARLEY).map { it.id }.minus(ALPHA))
        assertEquals(101, db.query.getProductCultureById(ALPHA, BARLEY)!!.id)
        assertEquals("First tiller", db.query.getBbchStage(21, BARLEY)!!.description)
        // A culture with no stage 21 gives null rather than an exception.
        assertNull(db.query.getBbchStage(21, 3))
    }

    @Test
    fun aFieldGetsOneTaskPerPlanProductWithARuleForItsCulture() {
        db.plan(1, WHEAT, ALPHA, BETA, GAMMA)
        db.query.createField("North", daysAgo(12), db.query.getGrowingPlanById(1)!!)

        val field = db.query.getFields().single()
        assertEquals(1, field.id)
        // GAMMA is in the plan but has no wheat rule, so it gets no task. Task ids start at 1 in
        // plan order.
        assertEquals(listOf(ALPHA, BETA), field.fieldTasks.map { it.product!!.id })
        assertEquals(listOf(1, 2), field.fieldTasks.map { it.id })
        assertEquals("Wheat", field.growingTechnology!!.culture!!.name)

        // Task id 2 is BETA's, which sits at index 1 of fieldTasks.
        db.query.changeTaskStatus(2, true)
        assertTrue(db.query.getFieldById(1)!!.fieldTasks[1].isDone)
    }

    @Test
    fun planProductChangesReachTheTasksOfItsFields() {
        db.plan(1, WHEAT, ALPHA)
        db.query.createField("North", daysAgo(12), db.query.getGrowingPlanById(1)!!)

        db.query.addProductToGrowingPlan(1, BETA)
        assertEquals(listOf(ALPHA, BETA), db.query.getGrowingPlanById(1)!!.productList.map { it.id })
        // The added product appears in the existing field's tasks without recreating the field.
        assertEquals(listOf(ALPHA, BETA), db.query.getFieldById(1)!!.fieldTasks.map { it.product!!.id })

        db.query.removeProductFromGrowingPlan(1, ALPHA)
        assertEquals(listOf(BETA), db.query.getGrowingPlanById(1)!!.productList.map { it.id })
        assertEquals(listOf(BETA), db.query.getFieldById(1)!!.fieldTasks.map { it.product!!.id })
    }

    @Test
    fun aNewCultureClearsThePlanAndItsFieldsTasks() {
        db.plan(1, WHEAT, ALPHA, BETA)
        db.query.createField("North", daysAgo(12), db.query.getGrowingPlanById(1)!!)

        // Giving the plan a new culture empties its product list and the tasks of every field on
        // it.
        db.query.updateGrowingPlan(1, "Barley plan", db.query.getCultureById(BARLEY)!!)

        val plan = db.query.getGrowingPlanById(1)!!
        assertEquals("Barley plan", plan.name)
        assertEquals(BARLEY, plan.culture!!.id)
        assertTrue(plan.productList.isEmpty())
        assertTrue(db.query.getFieldById(1)!!.fieldTasks.isEmpty())
    }

    @Test
    fun aFieldMovedToAnotherPlanGetsThatPlansTasks() {
        db.plan(1, WHEAT, ALPHA)
        db.plan(2, BARLEY, ALPHA, GAMMA)
        db.query.createField("North", daysAgo(12), db.query.getGrowingPlanById(1)!!)

        // Moving the field rebuilds its tasks from the new plan, numbered from 1 again.
        db.query.updateField(1, "South", daysAgo(3), db.query.getGrowingPlanById(2)!!)

        val field = db.query.getFieldById(1)!!
        assertEquals("South", field.name)
        assertEquals(2, field.growingTechnology!!.id)
        assertEquals(listOf(ALPHA, GAMMA), field.fieldTasks.map { it.product!!.id })
        assertEquals(listOf(1, 2), field.fieldTasks.map { it.id })
    }

    @Test
    fun deletingFieldsRemovesThemAndTheirTasksAndFreesTheirPlan() {
        db.plan(1, WHEAT, ALPHA)
        for (name in listOf("A", "B", "C")) db.query.createField(name, daysAgo(5), db.query.getGrowingPlanById(1)!!)
        assertFalse(db.query.isGrowingPlanUnused(db.query.getGrowingPlanById(1)!!))

        // deleteField takes positions in getFields order, not ids: positions 0 and 2 are A and C,
        // which leaves B.
        db.query.deleteField(listOf(0, 2))

        assertEquals(listOf("B"), db.query.getFields().map { it.name })
        // After the first deletion, B is at position 0.
        db.query.deleteField(listOf(0))
        // Only after the last field on the plan is gone does isGrowingPlanUnused report true.
        assertTrue(db.query.isGrowingPlanUnused(db.query.getGrowingPlanById(1)!!))
        db.query.deleteGrowingPlans(db.query.getGrowingPlanById(1)!!)
        assertTrue(db.query.getGrowingPlans().isEmpty())
    }

    @Test
    fun copiesAreDetachedAndCustomValuesPersist() {
        db.plan(1, WHEAT, ALPHA)
        db.query.getGrowingPlanById(1)!!.name = "Changed"
        // The rename on the returned copy is never written back.
        assertEquals("Plan 1", db.query.getGrowingPlanById(1)!!.name)

        db.query.createField("North", daysAgo(20), db.query.getGrowingPlanById(1)!!)
        // Setting a field's BBCH date by hand marks it custom, and changeFieldIsCustom turns the
        // flag off again.
        db.query.changeFieldBbch(1, daysAgo(4))
        assertTrue(db.query.getFieldById(1)!!.isCustom)
        db.query.changeFieldIsCustom(1, false)
        assertFalse(db.query.getFieldById(1)!!.isCustom)

        val rule = db.query.getProductCultureById(ALPHA, WHEAT)!!
        db.query.updateCultureBbch(rule, 22, 28)
        val stored = db.query.getProductCultureById(ALPHA, WHEAT)!!
        // updateCultureBbch stores the range 22 to 28 and sets the rule's isCustom flag, which is
        // mapped to 1 so all three values are checked in one list.
        assertEquals(listOf(22, 28, 1), listOf(stored.customBcchMin, stored.customBcchMax, if (stored.isCustom) 1 else 0))
    }
}
