/*
 * Shows the subscriptions of SKU_LIST that Play sells and lets the user buy one not yet held.
 * onCreate starts the service, whose stored purchases lead to a query for sale details, which
 * redraws the rows. A purchase result that lists a held subscription marks the app as bought, and
 * every result restarts the service so the rows are drawn again.
 */
package com.obvenia.uchida001tmhr.mealrec

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.obvenia.uchida001tmhr.billinglibrary.PurchaseService
import com.obvenia.uchida001tmhr.mealrec.databinding.BillingBuyableListItemSubsBinding
import com.obvenia.uchida001tmhr.mealrec.databinding.FragmentPurchaseBinding

/**
 * The billing screen: one row for each subscription that Play sells of SKU_LIST, its check box
 * showing whether it is held. Ticking an unheld one starts Play's purchase flow; a completed
 * purchase is recorded as DB_PURCHASED_YES.
 */
class BillingActivity : AppCompatActivity() {
    companion object {
        val SKU_LIST = listOf("activate_multi_users_function")
    }

    private lateinit var purchaseService: PurchaseService
    private lateinit var rows: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        rows = LinearLayout(this)
        rows.orientation = LinearLayout.VERTICAL
        binding.root.addView(rows)
        // The activity serves both as the context and as the activity that Play's purchase flow is
        // launched from.
        purchaseService = object : PurchaseService(this, this) {
            override fun returnStoredPurchasedInfo(purchaseList: List<Purchase>) {
                // The SKUs of every stored purchase, whatever its state, since
                // returnStoredPurchasedInfo gets them unfiltered.
                val held = purchaseList.flatMap { it.skus }
                getSkuDetails(SKU_LIST) { showRows(it, held) }
            }

            override fun informStatusChanged() {}

            override fun informPurchasedStatus(purchaseItems: PurchaseItems) {
                // The list is not null here, since PurchaseService builds PurchaseItems from a
                // list each time; an empty result, as from a cancelled flow, writes nothing.
                if (purchaseItems.subs.purchaseList!!.isNotEmpty()) {
                    val sqlManager = DatabaseManager(this@BillingActivity)
                    sqlManager.replaceDatabase_PurchaseDatabase(sqlManager.DB_PURCHASED_YES)
                }
                // Restarting queries the stored purchases again, so a cancelled purchase unticks
                // its box and a new one shows ticked and disabled.
                startPurchaseService()
            }
        }
        purchaseService.startPurchaseService()
    }

    private fun showRows(skuDetailsList: List<SkuDetails>, held: List<String>) {
        // Cleared first, so each redraw replaces the rows rather than adding to them.
        rows.removeAllViews()
        for (skuDetails in skuDetailsList) {
            val row = BillingBuyableListItemSubsBinding.inflate(layoutInflater, rows, true)
            row.textViewBuyableItem.text = skuDetails.title
            row.textViewBuyableItemPrice.text = skuDetails.price
            row.textViewBuyableItemPeriod.text = skuDetails.subscriptionPeriod
            row.textViewBuyableItemPriceCurrencyCode.text = skuDetails.priceCurrencyCode
            row.checkBoxBuyableItem.isChecked = skuDetails.sku in held
            row.checkBoxBuyableItem.isEnabled = skuDetails.sku !in held
            // Set after isChecked, so showing a held subscription starts no purchase; unticking
            // does nothing.
            row.checkBoxBuyableItem.setOnCheckedChangeListener { _, checked ->
                if (checked) purchaseService.purchase(skuDetails)
            }
        }
    }

    override fun onDestroy() {
        purchaseService.endPurchaseService()
        super.onDestroy()
    }
}
