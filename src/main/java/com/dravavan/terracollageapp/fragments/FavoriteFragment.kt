/*
 * Shows the saved favourites from App.favorites in a snapping vertical RecyclerView over a blurred
 * background image. Scrolling sets currentIndex, and its observer fires onScrollIndexChanged,
 * which blurs a wallpaper's thumbnail into imageView. Adapter data changes also re-blur the item
 * at the clamped current index. With no favourites, a message and a fixed blurred drawable show
 * instead. The list is built in onViewCreated, or later in onResume once favourites exist, and
 * both rely on binding being set in onCreateView first.
 */
package com.dravavan.terracollageapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dravavan.at2tools.At2Provider
import com.dravavan.terracollageapp.App
import com.dravavan.terracollageapp.R
import com.dravavan.terracollageapp.adapter.WallpaperListAdapter
import com.dravavan.terracollageapp.classes.Wallpaper
import com.dravavan.terracollageapp.databinding.FragmentFavoriteBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

class FavoriteFragment : Fragment() {

    private lateinit var binding: FragmentFavoriteBinding

    var onScrollIndexChanged: ((Int) -> Unit)? = null

    /**
     * Starts at -1 so the first report of position 0 counts as a change. The callback fires only
     * when the value differs, so repeated onScrolled calls for the same item don't reload the
     * background.
     */
    private var currentIndex: Int by Delegates.observable(-1) { _, oldValue, newValue ->
        if (oldValue != newValue) onScrollIndexChanged?.invoke(newValue)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFavoriteBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMargin()

        // Visibility is reset each time the view is created, whatever state a previous view left
        // behind.
        binding.recyclerView.visibility = View.VISIBLE
        binding.noPro.visibility = View.GONE

        if (App.favorites.size > 0) {
            initFavoriteList(App.favorites)
        } else {
            showEmpty()
        }
    }

    override fun onResume() {
        super.onResume()
        // Favourites added while this view was kept, with none when it was created, get their
        // list now.
        if (binding.recyclerView.adapter == null && App.favorites.size > 0) {
            binding.noFavoritesTextView.visibility = View.GONE
            initFavoriteList(App.favorites)
        }
        // Runs on every resume so rows redraw after favourites change elsewhere. With no adapter
        // set, the safe call does nothing.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun setMargin() {
        // The top padding is the status bar height plus 30 px, so the title sits below the status
        // bar.
        binding.titleTextView.setPadding(0, App.statusBarHeight + 30, 0, 30)
    }

    private fun initFavoriteList(wallpapers: MutableList<Wallpaper>) {
        binding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = WallpaperListAdapter(null, wallpapers, object : WallpaperListAdapter.ItemClickListener {
                override fun onItemClick(wallpaper: Wallpaper) {
                    // The tapped wallpaper is sent as JSON in the "background" extra. The `!!`
                    // throws if no router or no "detail" route is returned.
                    At2Provider.router?.getRouter("detail")!!.withIntent { intent ->
                        intent.putExtra("background", Gson().toJson(wallpaper))
                    }.start()
                }
            }, true, object : WallpaperListAdapter.DataChangedListener {
                override fun onDataChanged(data: List<Wallpaper>) {
                    if (data.size == 0) return
                    // Pulls the index back inside a shrunken list, e.g. index 5 with 3 items
                    // becomes 2.
                    if (currentIndex >= data.size) currentIndex = data.size -1
                    displayBlurred(data[currentIndex].thumbnailUrl)
                }
            })

            // The adapter restores saved scroll state only once it has items.
            it.adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        onScrollIndexChanged = { i ->
            if (wallpapers.isNotEmpty()) {
                // Pick a random wallpaper from the block of four belonging to the scrolled index
                val wallpaperIndex = min(max((i * 4 + (0..3).shuffled().last()), 0), wallpapers.size - 1)

                displayBlurred(wallpapers[wallpaperIndex].thumbnailUrl)
            } else {
                showEmpty()
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition()
                val firstCompletelyVisibleItemIndex = layoutManager.findFirstCompletelyVisibleItemPosition()

                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully shown,
                // so max falls back to the first partly visible position.
                currentIndex = max(firstCompletelyVisibleItemIndex, firstVisibleItemIndex)
            }
        })

        // After a fling, the list settles with the item nearest the centre aligned there.
        val helper = LinearSnapHelper()
        helper.attachToRecyclerView(binding.recyclerView)
    }

    /**
     * Loads the URL as a bitmap and caches both the source and the transformed result on disk. It
     * is centre-cropped, blurred with radius 25 after downsampling by 3, and cross-faded over the
     * previous image.
     */
    internal fun displayBlurred(url: String) {
        Glide.with(binding.imageView.rootView.context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(url)
            .centerCrop()
            .transition(BitmapTransitionOptions.withCrossFade())
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
            .into(binding.imageView)
    }


    /**
     * Loads the bundled drawable with the same blur but no cross-fade. The list's visibility is
     * left unchanged.
     */
    internal fun showEmpty() {
        binding.noFavoritesTextView.visibility = View.VISIBLE

        Glide.with(binding.imageView.rootView.context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(R.drawable.background_image_terms_and_conditions)
            .centerCrop()
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
            .into(binding.imageView)
    }
}
