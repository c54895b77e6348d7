/*
 * Shows a collection's wallpapers in a RecyclerView, four tiles per row, and adds one final row
 * that opens a YouTube video when the collection has a YouTube URL. getItemCount and
 * getItemViewType use the same row arithmetic, so any row whose first flattened index (position *
 * 4) is past the end of the list becomes the video row. onBindViewHolder builds the four tiles of
 * a row. Wallpaper tiles load a rounded thumbnail with Glide, set their icons and click handlers,
 * and hide slots past the end of the list. In removable mode, unfavoriting a tile removes it from
 * the shared list, rebinds every row and reports the new list to changeListener.
 */
package com.dravavan.terracollageapp.adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dravavan.terracollageapp.App
import com.dravavan.terracollageapp.R
import com.dravavan.terracollageapp.classes.Collection
import com.dravavan.terracollageapp.classes.MetricsUtil
import com.dravavan.terracollageapp.classes.Wallpaper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.util.regex.Pattern

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * wallpaperList is removed from in place when a favorite is unset in removable mode, so the
 * caller's list sees the same change; collection may be null, in which case no video row is ever
 * produced.
 */
class WallpaperListAdapter(private val collection: Collection?, private val wallpaperList: MutableList<Wallpaper>,
                           var listener: ItemClickListener, val isFavoriteRemovable: Boolean = false,
                           var changeListener: DataChangedListener? = null):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(wallpaper: Wallpaper)
    }

    interface DataChangedListener {
        fun onDataChanged(data: List<Wallpaper>)
    }

    /**
     * The five lists run in parallel: the tile index 0..3 picks the same slot in each of them, so
     * one index addresses a tile's frame, video icon, favorite button, image and spinner.
     */
    class WallpaperListViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val container: ConstraintLayout = view.findViewById(R.id.container)
        val tiles: List<ConstraintLayout> = listOf(
            view.findViewById(R.id.tile1),
            view.findViewById(R.id.tile2),
            view.findViewById(R.id.tile3),
            view.findViewById(R.id.tile4)
        )
        val videoIcons: List<ImageView> = listOf(
            view.findViewById(R.id.videoIcon1),
            view.findViewById(R.id.videoIcon2),
            view.findViewById(R.id.videoIcon3),
            view.findViewById(R.id.videoIcon4)
        )
        val favoriteButtons: List<ImageButton> = listOf(
            view.findViewById(R.id.favoriteButton1),
            view.findViewById(R.id.favoriteButton2),
            view.findViewById(R.id.favoriteButton3),
            view.findViewById(R.id.favoriteButton4)
        )
        val imageViews:List<ImageView> = listOf(
            view.findViewById(R.id.imageView1),
            view.findViewById(R.id.imageView2),
            view.findViewById(R.id.imageView3),
            view.findViewById(R.id.imageView4)
        )
        val progressBars: List<ProgressBar> = listOf(
            view.findViewById(R.id.progressBar1),
            view.findViewById(R.id.progressBar2),
            view.findViewById(R.id.progressBar3),
            view.findViewById(R.id.progressBar4)
        )

        /**
         * The listener is replaced on every bind, so a recycled tile reports the wallpaper it
         * currently shows and not the one it showed before.
         */
        fun setClickListener(wallpaper: Wallpaper, listener: ItemClickListener, index: Int){
            tiles[index].setOnClickListener{
                listener.onItemClick(wallpaper)
            }
        }
    }

    class YoutubeListViewHolder(val view:View) : RecyclerView.ViewHolder(view) {
        val container: ConstraintLayout = view.findViewById(R.id.container)
        val imageView: ImageView = view.findViewById(R.id.imageViewThumbNail)

        /**
         * First tries the vnd.youtube scheme with the extracted id and falls back to the plain URL
         * when no activity handles that scheme; FLAG_ACTIVITY_NEW_TASK is set because both starts
         * use the application context rather than an activity.
         */
        fun setClickListener(youtubeUrl: String) {
            container.setOnClickListener {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube:${extractVideoIdFromUrl(youtubeUrl)}")
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    App.applicationContext().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(youtubeUrl)
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    App.applicationContext().startActivity(intent)
                }
            }
        }

        fun extractVideoIdFromUrl(url: String): String? {
            var tempUrl = url
            val pattern = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/"
            val compiledPattern = Pattern.compile(pattern)
            val matcher = compiledPattern.matcher(tempUrl)
            if (matcher.find()) {
                // String.replace removes every occurrence of the matched prefix text, not only the
                // one at the start.
                tempUrl = tempUrl.replace(matcher.group(), "")
            }
            val pattern2 = arrayOf("\\?vi?=([^&]*)", "watch\\?.*v=([^&]*)", "(?:embed|vi?)/([^/?]*)", "^([A-Za-z0-9\\-_]*)")
            for (aPattern2 in pattern2) {
                val compiledPattern2 = Pattern.compile(aPattern2)
                val matcher2 = compiledPattern2.matcher(tempUrl)
                if (matcher2.find()) {
                    return matcher2.group(1)
                }
            }
            return null
        }
    }

    /**
     * View type 0 inflates the four-tile wallpaper row; any other value inflates the video row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_wallpaper, parent, false)
            WallpaperListViewHolder(view)
        } else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_youtube, parent, false)
            YoutubeListViewHolder(view)
        }
    }

    /**
     * With 10 wallpapers and a YouTube URL there are 4 rows: positions 0 to 2 start at indices 0,
     * 4 and 8, which are below 10, so they are wallpaper rows, while position 3 starts at 12 and
     * becomes the video row. With exactly 8 wallpapers, position 2 starts at 8, which is not below
     * 8, so it becomes the video row.
     */
    override fun getItemViewType(position: Int): Int {
        // Check if youtubeUrl exists and the current position exceeds the listSize (considering youtubeUrl)
        return if (collection?.youtubeUrl != null && (position * 4) >= wallpaperList.size) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each of the four tile slots is built separately; a video holder is handled through the
        // same loop.
        for (i in 0 until 4) {
            buildTile(holder, i, position)
        }
    }

    private fun buildTile(holder: RecyclerView.ViewHolder, index: Int, position: Int){
        // Converts a row and a slot into an index in the flat list, e.g. position 2, slot 3 gives
        // 11.
        val i = 4 * position + index
        when (holder) {
            is WallpaperListViewHolder -> buildWallpaperTile(holder, i, index)
            is YoutubeListViewHolder -> buildYouTubeTile(holder)
        }
    }

    private fun buildWallpaperTile(holder: WallpaperListViewHolder, wallpaperIndex: Int, index: Int){
        // The body is posted to the main dispatcher, so it runs after onBindViewHolder has
        // returned rather than during the call.
        GlobalScope.launch(Dispatchers.Main) {
            // tile margins
            setWallpaperHeightAndMargins(holder, wallpaperIndex)

            if (wallpaperIndex < wallpaperList.size) {
                val wallpaper = wallpaperList[wallpaperIndex]

                // tile ImageView
                loadWallpaperBackground(holder, wallpaper, index)

                // video icon & favorite
                setWallpaperIcons(holder, wallpaper, index)
                holder.setClickListener(wallpaper, listener, index)
                holder.tiles[index].visibility = View.VISIBLE
            } else {
                // set invisible
                holder.tiles[index].visibility = View.INVISIBLE
            }
        }
    }

    /**
     * All four tiles of a row edit the same container, so the call for slot 3 decides the final
     * margins. In a first row that call has index 3, which is at most 4, so the row gets a top
     * margin. With 10 wallpapers and no video row, row 1 ends at index 7; 10 - 7 = 3, so its
     * margins are reset to zero. Row 2 ends at index 11; 10 - 11 = -1 is below 2, so it gets the
     * bottom navigation margin. The row height is 80% of the screen height.
     */
    private fun setWallpaperHeightAndMargins(holder: WallpaperListViewHolder, wallpaperIndex: Int){
        val params = holder.container.layoutParams as ViewGroup.MarginLayoutParams
        params.height = (Resources.getSystem().displayMetrics.heightPixels * 0.80).toInt()
        if (wallpaperIndex <= 4) {
            params.setMargins(0, App.statusBarHeight + 150, 0, 0)
        } else if (collection?.youtubeUrl == null && (wallpaperList.size - wallpaperIndex) < 2) {
            // bottom margin on the last row when no youtube cell follows
            params.setMargins(0, 0, 0, App.bottomNavigationHeight + App.navbarHeight)
        } else {
            // reset in case view was recycled
            params.setMargins(0, 0, 0, 0)
        }

        // Setting layoutParams again is what applies the edited margins and height; if
        // currentActivity returns null, the params object is changed but not reassigned.
        App.currentActivity()?.runOnUiThread {
            holder.container.layoutParams = params
        }
    }

    /**
     * The corner radius is 15dp converted to pixels. On success the decoded bitmap is stored on
     * the wallpaper and the slot's spinner is hidden. Both callbacks return false, so Glide still
     * puts the result, or its failure handling, into the ImageView.
     */
    private fun loadWallpaperBackground(holder: WallpaperListViewHolder, wallpaper: Wallpaper, index: Int) {
        Glide.with(holder.imageViews[index].rootView.context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(wallpaper.thumbnailUrl)
            .transform(
                CenterCrop(),RoundedCorners(
                    MetricsUtil.convertDpToPixel(15f, App.applicationContext()).toInt())
            )
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    wallpaper.bitmap = resource
                    if (resource != null) {
                        // done loading - hide progressbar
                        holder.progressBars[index].visibility = View.GONE
                    }
                    return false // return false if you want Glide to handle displaying the resource in the ImageView
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false // return false to allow Glide to handle error (e.g., a placeholder or error image)
                }
            })
            .into(holder.imageViews[index])
    }

    private fun setWallpaperIcons(holder: WallpaperListViewHolder, wallpaper: Wallpaper, index: Int) {
        // A video icon is shown for every wallpaper that is not marked stillOnly.
        holder.videoIcons[index].visibility = if (wallpaper.stillOnly) View.GONE else View.VISIBLE
        holder.favoriteButtons[index].visibility = View.VISIBLE
        holder.favoriteButtons[index].setImageResource(
            if (wallpaper.isFavorite) R.drawable.ic_icon_favorite else R.drawable.ic_icon_favourite_unchecked
        )
        // Flips the flag and the icon at once. In removable mode, an unfavorite removes the
        // wallpaper and rebinds all rows, because every later tile moves back one slot.
        holder.favoriteButtons[index].setOnClickListener {
            wallpaper.isFavorite = !wallpaper.isFavorite
            holder.favoriteButtons[index].setImageResource(
                if (wallpaper.isFavorite) R.drawable.ic_icon_favorite else R.drawable.ic_icon_favourite_unchecked
            )
            if (isFavoriteRemovable && !wallpaper.isFavorite) {
                wallpaperList.remove(wallpaper)
                notifyDataSetChanged()
                changeListener?.onDataChanged(wallpaperList)
            }
        }
    }


    private fun buildYouTubeTile(holder: YoutubeListViewHolder) {
        // margins
        setYouTubeMargins(holder)

        // load background
        loadYouTubeBackground(holder)

        // on click
        collection?.let {
            // The !! relies on the video holder being created only when youtubeUrl is non-null,
            // which getItemViewType guarantees.
            holder.setClickListener(collection.youtubeUrl!!)
        }
    }

    private fun setYouTubeMargins(holder: YoutubeListViewHolder){
        val params = holder.container.layoutParams as ViewGroup.MarginLayoutParams
        params.height = (Resources.getSystem().displayMetrics.heightPixels * 0.80).toInt()
        // The video row is always the last row, so it always takes the bottom navigation margin.
        params.setMargins(0, 0, 0, App.bottomNavigationHeight + App.navbarHeight)
        App.currentActivity()?.runOnUiThread {
            holder.container.layoutParams = params
        }
    }

    private fun loadYouTubeBackground(holder: YoutubeListViewHolder){
        Glide.with(holder.imageView.rootView.context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(collection!!.thumbnailYoutubeUrl)
            .transform(
                CenterCrop(), RoundedCorners(
                    MetricsUtil.convertDpToPixel(15f, App.applicationContext()).toInt()
                )
            )
            .into(holder.imageView)
    }

    /**
     * For example, 9 wallpapers with no URL give ceil(2.25) = 3 rows, and an empty list with a URL
     * gives a single video row.
     */
    override fun getItemCount(): Int {
        val youtubeCell = if (collection?.youtubeUrl != null) 1 else 0
        val wallpaperRows = ceil(wallpaperList.size / 4f).toInt()
        return youtubeCell + wallpaperRows
    }
}
