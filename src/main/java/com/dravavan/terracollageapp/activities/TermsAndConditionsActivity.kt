/*
 * Shows the terms-and-conditions text as scrollable HTML over a blurred background image, inside a
 * container inset by the status bar and navigation bar heights. onCreate inflates the binding
 * first and then runs the three setup helpers, each of which works on one view of that binding.
 * navigateBack hands control to the back-press dispatcher, so it closes the screen the same way
 * the system back gesture does.
 */
package com.dravavan.terracollageapp.activities

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.dravavan.terracollageapp.App
import com.dravavan.terracollageapp.R
import com.dravavan.terracollageapp.databinding.ActivityTermsAndConditionsBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation

class TermsAndConditionsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTermsAndConditionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsAndConditionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These helpers read binding, so they can only run after it is inflated above; each
        // touches a different view, so their order among themselves does not change the result.
        setBackground()
        setMargin()
        setContent()
    }

    private fun setBackground() {
        Glide.with(binding.imageView.rootView.context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(R.drawable.background_image_terms_and_conditions)
            .centerCrop()
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
            .into(binding.imageView)
    }

    private fun setMargin() {
        // The cast requires the container's parent to give it margin-capable params; assigning
        // them back makes the view request a new layout with the top and bottom insets.
        val constraintlayoutParams = binding.container.layoutParams as ViewGroup.MarginLayoutParams
        constraintlayoutParams.setMargins(0, App.statusBarHeight, 0, App.navbarHeight)
        binding.container.layoutParams = constraintlayoutParams
    }

    private fun setContent() {
        // ScrollingMovementMethod lets the TextView scroll its own text, so long terms scroll
        // within the view.
        binding.contentTextView.movementMethod = ScrollingMovementMethod()
        // Legacy mode separates block elements with blank lines.
        binding.contentTextView.text = HtmlCompat.fromHtml(resources.getString(R.string.terms_and_conditions_text), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun navigateBack(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }
}
