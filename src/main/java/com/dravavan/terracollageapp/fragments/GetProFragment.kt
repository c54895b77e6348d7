/*
 * Shows an offer for a one-time in-app purchase that unlocks pro, or hides the offer when
 * App.isPro() is already true. onViewCreated blurs the background, insets the container by the
 * status and navigation bar heights, and wires the buy and terms handlers. onResume then connects
 * the shared App.billingClient, and only a successful setup leads to the product query. That query
 * caches the product details in productDetails and shows the formatted price. getPro launches the
 * billing flow only after details are stored, so a tap on buy before then does nothing.
 */
package com.dravavan.terracollageapp.fragments

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.dravavan.at2tools.At2Provider
import com.dravavan.terracollageapp.App
import com.dravavan.terracollageapp.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation

class GetProFragment: Fragment() {

    /**
     * Stays null until queryOneTimeProducts receives a non-empty list; getPro returns silently
     * while it is null.
     */
    private var productDetails: ProductDetails? = null
    private val TAG: String = "billing"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_get_pro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackground()
        setMargin()
        // onResume repeats this check, but only there does the non-pro branch start billing; here
        // only the click listeners are attached.
        if(App.isPro()){
            requireView().findViewById<TextView>(R.id.alreadyOwnedTextView).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.container).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.termsAndConditions).setOnClickListener {
                At2Provider.router?.start("termsandconditions")
            }
            requireView().findViewById<Button>(R.id.buyButton).setOnClickListener {
                getPro()
            }
        }
    }

    /**
     * Runs on every return to the foreground, so while the user is not pro a new connection and
     * product query start each time.
     */
    override fun onResume() {
        super.onResume()
        if(App.isPro()){
            requireView().findViewById<TextView>(R.id.alreadyOwnedTextView).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.container).visibility = View.GONE
        }else{
            setupBilling()
        }
    }

    private fun setBackground() {
        // The image is center-cropped and blurred before display, and DiskCacheStrategy.ALL keeps
        // it in Glide's disk cache for later loads.
        requireView().findViewById<ImageView>(R.id.imageView).rootView.apply {
            Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(R.drawable.background_image_pro)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                .into(requireView().findViewById<ImageView>(R.id.imageView))
        }
    }

    private fun setMargin(){
        // The cast assumes the container's layout params support margins. The params are assigned
        // back afterwards so the new top and bottom margins are applied.
        val params = requireView().findViewById<ConstraintLayout>(R.id.container).layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, App.statusBarHeight, 0, App.navbarHeight)
        requireView().findViewById<ConstraintLayout>(R.id.container).layoutParams = params

    }

    /**
     * Needs both stored product details and a current activity from App; if either is missing it
     * returns without any feedback to the user.
     */
    fun getPro(){
        val prod = productDetails
        if(prod != null) {
            val activity: Activity? = App.currentActivity()
            if (activity != null) {
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(prod)
                        .build()
                )
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
                // The BillingResult returned by launchBillingFlow is not inspected here.
                App.billingClient.launchBillingFlow(activity, billingFlowParams)
            }
        }
    }

    private fun setupBilling() {
        // Only an OK setup result continues to the product query. Any other code, or a disconnect,
        // is only logged, so the price stays unloaded and buy does nothing.
        App.billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Billing client successfully set up")
                    queryOneTimeProducts()
                }
            }
            override fun onBillingServiceDisconnected() {
                Log.i(TAG, "Billing service disconnected")
            }
        })
    }

    private fun queryOneTimeProducts() {
        // Query for one-time purchases
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("chromagalaxy_pro")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()))
                .build()

        // The callback may arrive after the view is gone, which is why every view lookup uses
        // view?. and skips silently when it is null. productDetails is still assigned in that
        // case.
        App.billingClient.queryProductDetailsAsync(queryProductDetailsParams,
            object: ProductDetailsResponseListener {
                override fun onProductDetailsResponse(
                    billingResult: BillingResult,
                    productDetailsList: MutableList<ProductDetails>
                ) {
                    // The response code is only logged and never checked; the branch is chosen
                    // solely by whether the list is empty.
                    Log.i(TAG, "onSkuDetailsResponse " + billingResult.responseCode)
                    // For example, one returned product is stored, its one-time formattedPrice
                    // replaces the price text in the default typeface, the progress bar is hidden
                    // and purchaseItems becomes visible.
                    if (productDetailsList.isNotEmpty()) {
                        productDetails = productDetailsList.first()
                        view?.findViewById<TextView>(R.id.priceTextView)?.apply {
                            this.typeface = Typeface.DEFAULT
                            this.text = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice
                        }
                        view?.findViewById<ProgressBar>(R.id.progressBar)?.let {
                            it.visibility = View.GONE
                        }
                        view?.findViewById<View>(R.id.purchaseItems)?.let {
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        // With an empty list the progress bar stays visible and productDetails
                        // keeps its previous value.
                        Log.i(TAG, "No skus found from query")
                    }
                }
            })
    }
}
