package com.obvenia.uchida001tmhr.billinglibrary

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * Subscriptions through Google Play's billing client. Each instance connects on its own, so a
 * status query answers from Play even when another instance started the service. When Play's
 * billing service can't be reached, every answer is empty: nothing is held.
 */
abstract class PurchaseService(context: Context, private val activity: Activity) : PurchasesUpdatedListener {

    /** The purchases of one kind (subscriptions). */
    class Purchases(val purchaseList: List<Purchase>?)

    class PurchaseItems(subsPurchaseList: List<Purchase>) {
        val subs = Purchases(subsPurchaseList)
    }

    private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    /** Every purchase the user holds, each time the service is started. */
    abstract fun returnStoredPurchasedInfo(purchaseList: List<Purchase>)

    /** The connection or the held purchases changed. */
    abstract fun informStatusChanged()

    /** The held subscriptions asked for with getPurchaseStatus, or just bought. */
    abstract fun informPurchasedStatus(purchaseItems: PurchaseItems)

    fun startPurchaseService() {
        connect {
            if (it) {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->
                    returnStoredPurchasedInfo(purchases)
                    informStatusChanged()
                }
            } else informStatusChanged()
        }
    }

    fun getPurchaseStatus(skuList: List<String>) {
        connect { connected ->
            if (connected) {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->
                    informPurchasedStatus(PurchaseItems(purchases.filter { held(it) && it.skus.any { sku -> sku in skuList } }))
                }
            } else informPurchasedStatus(PurchaseItems(emptyList()))
        }
    }

    /** The subscriptions of skuList that Play sells; empty when Play can't be reached. */
    fun getSkuDetails(skuList: List<String>, answer: (List<SkuDetails>) -> Unit) {
        connect { connected ->
            if (connected) {
                val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build()
                billingClient.querySkuDetailsAsync(params) { _, skuDetails -> answer(skuDetails ?: emptyList()) }
            } else answer(emptyList())
        }
    }

    /** Starts Play's purchase flow; its end comes to onPurchasesUpdated. */
    fun purchase(skuDetails: SkuDetails) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    fun endPurchaseService() {
        billingClient.endConnection()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val bought = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) purchases.orEmpty().filter { held(it) } else emptyList()
        for (purchase in bought.filter { !it.isAcknowledged }) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.acknowledgePurchase(params) { informStatusChanged() }
        }
        informPurchasedStatus(PurchaseItems(bought))
    }

    private fun held(purchase: Purchase) = purchase.purchaseState == Purchase.PurchaseState.PURCHASED

    private fun connect(answer: (Boolean) -> Unit) {
        if (billingClient.isReady) return answer(true)
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                answer(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {}
        })
    }
}
