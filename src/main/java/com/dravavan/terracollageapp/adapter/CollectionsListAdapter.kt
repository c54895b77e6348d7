/*
 * Binds a list of Collection items to tall image cards in a RecyclerView and reports taps through
 * ItemClickListener. Each bind launches a main-dispatcher coroutine that sizes the image, sets
 * position-dependent margins, loads the thumbnail with Glide and fills the text fields, then
 * attaches a click listener. When a thumbnail arrives, its dominant color tints the description
 * and picks its text color, and the progress bar is hidden. View updates go through
 * App.currentActivity()?.runOnUiThread, so they are skipped whenever that returns null.
 */
package com.dravavan.terracollageapp.adapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.dravavan.terracollageapp.App
import com.dravavan.terracollageapp.R
import com.dravavan.terracollageapp.classes.Collection
import com.dravavan.terracollageapp.classes.MetricsUtil
import com.dravavan.terracollageapp.getDominantColor
import com.dravavan.terracollageapp.getReadableTextColor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CollectionsListAdapter(
    private val collectionsList: List<Collection>,
    var listener: ItemClickListener,
) : RecyclerView.Adapter<CollectionsListAdapter.CollectionsListViewHolder>() {

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled holder reuses these
     * references.
     */
    class CollectionsListViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val container: ConstraintLayout = view.findViewById(R.id.container)
        val nameTextView: TextView = view.findViewById(R.id.nameTextView)
        val descriptionTextView: TextView = view.findViewById(R.id.descriptionTextView)
        val imageCountTextView: TextView = view.findViewById(R.id.imageCountTextView)
        val videoCountTextView: TextView = view.findViewById(R.id.videoCountTextView)
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)

        /**
         * Replaces any earlier listener, so a recycled holder reports the collection it was most
         * recently bound to.
         */
        fun setClickListener(collection: Collection, listener: ItemClickListener) {
            container.setOnClickListener { listener.onItemClick(collection) }
        }
    }

    interface ItemClickListener {
        fun onItemClick(collection: Collection)
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionsListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_collections, parent, false)
        return CollectionsListViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollectionsListViewHolder, position: Int) {
        // The body is dispatched to run after onBindViewHolder returns, using the position passed
        // to this call.
        GlobalScope.launch(Dispatchers.Main) {
            val collection = collectionsList[position]

            setHeight(holder)
            setMargins(holder, position)
            loadBackground(holder, collection)
            setTexts(holder, collection)

            holder.setClickListener(collection, listener)
        }
    }

    private fun setHeight(holder: CollectionsListViewHolder) {
        val imageViewParams = holder.imageView.layoutParams
        // The height comes from whole-screen system metrics, not the parent's size; for example, a
        // 2000 px tall display gives 1600 px.
        imageViewParams.height = (Resources.getSystem().displayMetrics.heightPixels * 0.8).toInt()
        App.currentActivity()?.runOnUiThread{ holder.imageView.layoutParams = imageViewParams }
    }

    private fun setMargins(holder: CollectionsListViewHolder, position: Int) {
        val constraintlayoutParams = holder.container.layoutParams as ViewGroup.MarginLayoutParams
        // For five items, position 0 gets a status-bar top margin, position 4 gets a bottom margin
        // of bottom-navigation plus navbar height, and positions 1 to 3 get zero. Resetting to
        // zero clears margins left on recycled holders. With a single item, only the top margin
        // applies.
        if (position == 0) {
            constraintlayoutParams.setMargins(0, App.statusBarHeight, 0, 0)
        } else if (position == collectionsList.size - 1) {
            constraintlayoutParams.setMargins(0, 0, 0, App.bottomNavigationHeight + App.navbarHeight)
        } else {
            constraintlayoutParams.setMargins(0, 0, 0, 0)
        }
        App.currentActivity()?.runOnUiThread{ holder.container.layoutParams = constraintlayoutParams }
    }

    private fun loadBackground(holder: CollectionsListViewHolder, collection: Collection) {
        // A recycled holder shows its progress bar again while the new image loads.
        holder.progressBar.visibility = View.VISIBLE
        App.currentActivity()?.runOnUiThread { Glide.with(holder.imageView.rootView.context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(collection.thumbnailUrl)
            .transform(CenterCrop(),  RoundedCorners(MetricsUtil.convertDpToPixel(15f, App.applicationContext()).toInt()))
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still put the bitmap into imageView; with a null
                    // bitmap, the tint and the progress bar stay as they were.
                    if (resource == null) { return false }

                    val dominantColor = resource.getDominantColor()
                    // An alpha of 200 out of 255 keeps the tint mostly opaque.
                    holder.descriptionTextView.setBackgroundColor(ColorUtils.setAlphaComponent(dominantColor, 200))
                    holder.descriptionTextView.setTextColor(dominantColor.getReadableTextColor())
                    holder.progressBar.visibility = View.GONE

                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide; nothing here hides the
                    // progress bar.
                    return false
                }
            })
            .into(holder.imageView) }
    }

    private fun setTexts(holder: CollectionsListViewHolder, collection: Collection) {
        App.currentActivity()?.runOnUiThread {
            holder.nameTextView.text = collection.displayName
            // Locale.ROOT makes the uppercasing independent of the device language.
            holder.descriptionTextView.text = collection.description.uppercase(Locale.ROOT)
            holder.imageCountTextView.text = collection.imageCount.toString()
            holder.videoCountTextView.text = collection.videoCount.toString()
        }
    }

    /**
     * The adapter never changes the list, so the count stays fixed for its lifetime.
     */
    override fun getItemCount(): Int {
        return collectionsList.size
    }
}
