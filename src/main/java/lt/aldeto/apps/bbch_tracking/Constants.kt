/*
 * Holds the catalog server base addresses and turns each catalog download state into a progress
 * message for the user. getStateString picks one string resource per state, and several states
 * share a message. For example, both DOWNLOADING_PRODUCTS and DOWNLOADING_PRODUCTS_MIXING show
 * getting_chemicals_list, and each PARSING_ state shows writing_data_to_device.
 */
package lt.aldeto.apps.bbch_tracking

import android.content.Context

import lt.aldeto.apps.bbch_tracking.service.CatalogDownload

object Constants
{
    const val ALDETO_URL = "https://catalog.cropdata.example"
    const val ALDETO_DATA_URL = "http://data.cropdata.example"

    fun getStateString(state: CatalogDownload.CatalogDownloadState, context: Context, progress: Int, max: Int): String {
        // Starting from state.name means any state without a branch below returns its constant
        // name as the message instead of failing. The branches compare by equality, so their order
        // does not change the result.
        var text = state.name
        if (state == CatalogDownload.CatalogDownloadState.DOWNLOADING_CATEGORIES) {
            text = context.getString(R.string.getting_category_list)
        } else if (state == CatalogDownload.CatalogDownloadState.DOWNLOADING_CULTURES) {
            text = context.getString(R.string.getting_cultures_list)
        } else if (state == CatalogDownload.CatalogDownloadState.DOWNLOADING_PRODUCTS) {
            text = context.getString(R.string.getting_chemicals_list)
        } else if (state == CatalogDownload.CatalogDownloadState.DOWNLOADING_PRODUCTS_MIXING) {
            text = context.getString(R.string.getting_chemicals_list)
        } else if (state == CatalogDownload.CatalogDownloadState.PARSING_CATEGORIES) {
            text = context.getString(R.string.writing_data_to_device)
        } else if (state == CatalogDownload.CatalogDownloadState.PARSING_CULTURES) {
            text = context.getString(R.string.writing_data_to_device)
        } else if (state == CatalogDownload.CatalogDownloadState.PARSING_PRODUCTS) {
            text = context.getString(R.string.writing_data_to_device)
        } else if (state == CatalogDownload.CatalogDownloadState.DOWNLOADING_BBCH_TABLES) {
            text = context.getString(R.string.getting_bbch_table)
        } else if (state == CatalogDownload.CatalogDownloadState.PARSING_BBCH_TABLES) {
            text = context.getString(R.string.writing_data_to_device)
        }

        return text
    }
}
