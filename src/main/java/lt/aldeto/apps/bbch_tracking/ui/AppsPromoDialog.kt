/*
 * Builds a promotion dialog for other apps and shows it through the AppsPromo library. Its inputs
 * are a fixed title, the app's primary color, campaign settings read from FireConfigs and a fixed
 * list of promoted apps. Each public call builds a new AppsPromo and a new list, so no state is
 * kept between calls. The dialog therefore uses the FireConfigs values current at call time. Both
 * entry points pass callbacks with empty bodies, so dismiss, show and app-open events are ignored
 * here.
 */
package lt.aldeto.apps.bbch_tracking.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.utils.FireConfigs
import lt.aldeto.libraries.apps_promo.AppsPromo
import lt.aldeto.libraries.apps_promo.models.AppPromoModel
import lt.aldeto.libraries.apps_promo.parent_interfaces.Callbacks
import java.util.Arrays

class AppsPromoDialog {
    /**
     * Returns the Boolean from AppsPromo.showIf unchanged. Unlike show, it also passes the
     * activity as a separate final argument after the callbacks.
     */
    fun showIf(activity: AppCompatActivity): Boolean {
        val appsPromo = getAppsPromo(activity)
        val list = getList(activity)
        return appsPromo.showIf(list, true, object : Callbacks {
            override fun onDismiss(interestLevel: Int) {
            }

            override fun onShow() {
            }

            override fun onAppOpened(packageName: String) {
            }
        }, activity)
    }

    /**
     * Same inputs as showIf, but it calls AppsPromo.show and passes no trailing activity argument.
     * The library's Boolean result is returned unchanged.
     */
    fun show(activity: AppCompatActivity): Boolean {
        val appsPromo = getAppsPromo(activity)
        val list = getList(activity)
        return appsPromo.show(list, true, object : Callbacks {
            override fun onDismiss(interestLevel: Int) {
            }

            override fun onShow() {
            }

            override fun onAppOpened(packageName: String) {
            }
        })
    }

    /**
     * Every setting is read from FireConfigs each time this runs, so changed values take effect on
     * the next show or showIf call. The arguments are positional, so their order must follow the
     * AppsPromo constructor's parameter order.
     */
    private fun getAppsPromo(activity: AppCompatActivity): AppsPromo {
        return AppsPromo(
            activity,
                "Apps For Farmers!",
                ContextCompat.getColor(activity, R.color.colorPrimary),
                FireConfigs.getPromoIsSingleAppCampaign(),
                FireConfigs.getPromoIsVideoCampaign(),
                FireConfigs.getPromoMainImageUrl(),
                FireConfigs.getPromoIconImageUrl(),
                FireConfigs.getPromoAppTitle(),
                FireConfigs.getPromoAppDescription(),
                FireConfigs.getPromoAppPackageName(),
                FireConfigs.getPromoTriggerOpenCount(),
                FireConfigs.getPromoTriggerTimeInHours(),
                FireConfigs.getPromoVideoId(),
                FireConfigs.getPromoShowCount(),
                FireConfigs.getPromoCampaignId(),
                FireConfigs.getPromoDialogType(),
                FireConfigs.getPromoActionButtonStringTerm(),
                FireConfigs.getPromoCloseButtonStringTerm()
        )
    }

    /**
     * Each entry holds a title, a description, a package name and a logo drawable. The !! throws
     * NullPointerException if ContextCompat.getDrawable returns null for a logo resource.
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
     */
    private fun getList(context: Context): List<AppPromoModel> {
        return Arrays.asList(
                AppPromoModel(
                        "Field Navigator",
                        "Most popular parallel driving app for precision agriculture.",
                        "lt.bratero.farmisfieldnavigator.free",
                        ContextCompat.getDrawable(context, R.mipmap.field_navigator_logo)!!
                ),
                AppPromoModel(
                        "Commodity Spy",
                        "Commodity tracking app for farmers and professional commodities traders.",
                        "lt.aldeto.apps.farmismarket",
                        ContextCompat.getDrawable(context, R.mipmap.co_spy_logo)!!
                ),
                AppPromoModel(
                        "Calcagro",
                        "Most popular farming calculator among farmers, agronomists, contractors.",
                        "lt.aldeto.apps.agrocalculator",
                        ContextCompat.getDrawable(context, R.mipmap.calc_agro_logo)!!
                ),
                AppPromoModel(
                        "Soil Sampler",
                        "Precision agriculture tool for effective way to take soil samples in your fields.",
                        "com.noframe.farmissoilsamples",
                        ContextCompat.getDrawable(context, R.mipmap.soil_logo)!!
                ),
                AppPromoModel(
                        "Agrobase",
                        "Agro knowledge data base with pests, weeds, diseases catalog and all registered pesticide in country.",
                        "lt.aldeto.apps.farmiscatalog",
                        ContextCompat.getDrawable(context, R.mipmap.agro_logo)!!
                ),
                AppPromoModel(
                        "Field Measure",
                        "Agro knowledge data base with pests, weeds, diseases catalog and all registered pesticide in country.",
                        "lt.bratero.fieldsareameasure",
                        ContextCompat.getDrawable(context, R.mipmap.soil_logo)!!
                )
        )
    }
}
