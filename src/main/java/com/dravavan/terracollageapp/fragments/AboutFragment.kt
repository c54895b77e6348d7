/*
 * Shows the about screen: a blurred background image, artist text rendered from an HTML string
 * resource, and buttons that open external profile pages. The view binding is created in
 * onCreateView and used by every later step, so the helpers must run only after the view exists.
 * Margins are adjusted at runtime to keep content clear of the status bar, the system navigation
 * bar and the bottom navigation.
 */
package com.dravavan.terracollageapp.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

import com.dravavan.terracollageapp.App
import com.dravavan.terracollageapp.R
import com.dravavan.terracollageapp.classes.MetricsUtil
import com.dravavan.terracollageapp.databinding.FragmentAboutBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.BlurTransformation

class AboutFragment : Fragment() {
    private lateinit var binding: FragmentAboutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAboutBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setBackground()
        setMargin()

        binding.aboutTextView.text = HtmlCompat.fromHtml(
            resources.getString(R.string.about_the_artist_text),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        binding.buttonYoutube.setOnClickListener { openYoutube(it) }
        binding.buttonInstagram.setOnClickListener { openInstagram(it) }
        binding.buttonTerraCollage.setOnClickListener { openTerracollage(it) }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun setBackground() {
        // Loads the bundled image as a bitmap, center-crops it and blurs it with radius 25 at a
        // sampling factor of 3 before showing it.
        Glide.with(binding.imageView.rootView.context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(R.drawable.background_image_about)
            .centerCrop()
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
            .into(binding.imageView)
    }

    private fun setMargin() {
        val layoutParams = binding.container.layoutParams as ViewGroup.MarginLayoutParams

        // The top margin equals the status bar height; the bottom margin adds navbar, bottom
        // navigation and 30 dp, e.g. 30 dp becomes 90 px at 480 dpi.
        layoutParams.setMargins(
            0, App.statusBarHeight, 0, App.navbarHeight + App.bottomNavigationHeight +
                    MetricsUtil.convertDpToPixel(30f, App.applicationContext()).toInt()
        )

        // Reassigning the layout params makes the view apply the new margins.
        binding.container.layoutParams = layoutParams
    }

    private fun openInstagram(view: View) {
        val intent = Intent(
            "android.intent.action.VIEW",
            Uri.parse("https://www.instagram.com/example_artist/?hd=he")
        )
        // The flag is required because the activity is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.applicationContext().startActivity(intent)
    }

    private fun openYoutube(view: View) {
        val intent = Intent(
            "android.intent.action.VIEW",
            Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")
        )
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.applicationContext().startActivity(intent)
    }

    private fun openTerracollage(view: View) {
        val intent = Intent(
            "android.intent.action.VIEW",
            Uri.parse("https://www.artist-site.example")
        )
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.applicationContext().startActivity(intent)
    }
}
