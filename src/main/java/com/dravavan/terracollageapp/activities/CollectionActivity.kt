/*
 * Shows the wallpapers of one collection, received as JSON, in a vertically snapping list over a
 * blurred background, fetching the list from the wallpaper endpoint. onCreate decodes the
 * collection, offsets the layout for the system bars and starts the request. A successful response
 * builds the adapter, and scrolling then drives the background: each scroll event recomputes
 * currentIndex, whose observer calls onScrollIndexChanged, which picks a thumbnail and hands it to
 * displayBlurred. Tapping a wallpaper opens the detail route with the wallpaper as JSON, after a
 * data warning dialog unless the user chose to skip it.
 */
package com.dravavan.terracollageapp.activities

import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dravavan.at2tools.At2Provider
import com.dravavan.terracollageapp.App
import com.dravavan.terracollageapp.R
import com.dravavan.terracollageapp.adapter.WallpaperListAdapter
import com.dravavan.terracollageapp.classes.Collection
import com.dravavan.terracollageapp.classes.Wallpaper
import com.dravavan.terracollageapp.databinding.ActivityCollectionBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

class CollectionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCollectionBinding
    private var collection: Collection? = null
    /**
     * Stays null until initWallpaperList assigns it, so index changes before the list exists
     * trigger nothing.
     */
    var onScrollIndexChanged: ((Int) -> Unit)? = null
    /**
     * Preference key whose stored boolean decides whether the data warning dialog is skipped; it
     * reads as false until first saved.
     */
    private val DO_NOT_SHOW_AGAIN = "do_not_show_again"
    /**
     * Starts at -1; because only real changes reach the callback, repeated scroll events at the
     * same position do not reload the background.
     */
    private var currentIndex by Delegates.observable(-1) { _, oldValue, newValue ->
        //if the onScrollIndexChanged function exist execute it
        if (oldValue != newValue) {
            onScrollIndexChanged?.invoke(newValue)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCollectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Gson returns null when the "collection" extra is missing, which sends the user back to
        // the collections screen and closes this one without a request.
        collection = Gson().fromJson(intent.getStringExtra("collection"), Collection::class.java)

        if (collection == null) {
            At2Provider.router?.start("main/collections")
            finish()
            return
        } else {
            binding.titleTextView.text = collection?.displayName
        }

        // Layout is adjusted before the request so the progress state already sits clear of the
        // system bars.
        setMargin()
        getWallpapers()
    }

    override fun onResume() {
        super.onResume()
        //Redraw the wallpaper list when coming back to this screen
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }


    /**
     * Margins push the container below the status bar and above the navigation bar, and the title
     * gets 30 extra pixels above and below.
     */
    private fun setMargin() {
        val navParams = binding.container.layoutParams as ViewGroup.MarginLayoutParams

        navParams.setMargins(
            0,
            App.statusBarHeight,
            0,
            App.navbarHeight
        )
        binding.container.layoutParams = navParams
        binding.titleTextView.setPadding(0,App.statusBarHeight + 30,0,30)
    }

    private fun getWallpapers() {
        // The collection name is always present here, since onCreate returns before this call when
        // decoding fails.
        val params = listOf("token" to App.API_TOKEN, "collection" to collection?.name)
        // On failure the error is logged and the collections route is started; this screen itself
        // is not finished.
        App.WALLPAPER_ENDPOINT.httpPost(params).responseString { _, _, result ->
            when (result) {
                is Result.Failure -> {
                    Log.e(this::class.simpleName, result.getException().message.toString())
                    At2Provider.router?.start("main/collections")
                }
                is Result.Success -> {
                    val wallpapers: List<Wallpaper> =
                        Gson().fromJson(result.get(), object : TypeToken<List<Wallpaper>>() {}.type)
                    // Each wallpaper inherits the collection's isPro flag, because the parsed list
                    // is given the collection's value.
                    wallpapers.forEach {
                        it.isPro = collection!!.isPro
                    }
                    // View changes run on the UI thread whatever thread the response callback
                    // uses; the progress bar is hidden only on success.
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        initWallpaperList(wallpapers)
                    }
                }
            }
        }
    }

    private fun initWallpaperList(wallpapers: List<Wallpaper>) {
        binding.recyclerView.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            isDrawingCacheEnabled = true
            drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            layoutManager = LinearLayoutManager(context)

            // The adapter gets a mutable copy of the list, while the background lookup below keeps
            // indexing the original list.
            adapter = WallpaperListAdapter(collection, wallpapers.toMutableList(), object : WallpaperListAdapter.ItemClickListener {
                override fun onItemClick(wallpaper: Wallpaper) {
                    // The bitmap is cleared before the wallpaper is turned into JSON for the
                    // intent extra.
                    wallpaper.bitmap = null
                    if (!App.getPrefs().getBoolean(DO_NOT_SHOW_AGAIN,false)) {
                        val dialogBuilder = AlertDialog.Builder(this@CollectionActivity)
                        val view: View = LayoutInflater.from(this@CollectionActivity).inflate(R.layout.do_not_show_again, null)

                        val box: CheckBox = view.findViewById(R.id.skip)
                        val listContext = binding.recyclerView.context
                        dialogBuilder.apply {
                            setView(view)
                            setTitle(listContext.getString(R.string.warning))
                            setMessage(Html.fromHtml(listContext.getString(R.string.data_warning_text)))
                            // Both buttons save the checkbox state, but only continuing opens the
                            // detail route; stopping just closes the dialog.
                            setPositiveButton(listContext.getString(R.string.continue_text)) { _,_ ->
                                App.getPrefEditor().putBoolean(DO_NOT_SHOW_AGAIN, box.isChecked).apply()
                                At2Provider.router?.getRouter("detail")!!.withIntent {
                                    it.putExtra("background", Gson().toJson(wallpaper))
                                }.start()
                            }
                            setNegativeButton(listContext.getString(R.string.stop)) { _, _ ->
                                App.getPrefEditor().putBoolean(DO_NOT_SHOW_AGAIN, box.isChecked).apply()
                            }
                        }
                        dialogBuilder.show()
                    } else {
                        At2Provider.router?.getRouter("detail")!!.withIntent {
                            it.putExtra("background", Gson().toJson(wallpaper))
                        }.start()
                    }
                }
            })

            // Saved scroll state is held back until the adapter has items, so it is not lost on an
            // empty list.
            adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

            onScrollIndexChanged = { index: Int ->
                GlobalScope.launch(Dispatchers.Default) {
                    // Each list position maps to a block of four wallpapers, picking one at
                    // random: index 2 gives 8 to 11, and with 10 wallpapers an 11 is clamped to 9
                    // by the min below.
                    val backgroundIndex = (index*4)+(0..3).shuffled().last()
                    val newIndex = max(backgroundIndex, 0)
                    val finalIndex = min(newIndex, wallpapers.size-1)
                    displayBlurred(wallpapers[finalIndex].thumbnailUrl)
                }
            }

            // Every scroll step re-reads the visible position, and currentIndex filters out steps
            // that leave it unchanged.
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    updateIndex()
                }
            })
            // After a fling, the list settles with the item nearest the centre aligned.
            val snapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(this)
        }
    }



    private fun openModal() {

    }

    private fun updateIndex() {
        // The layout manager is read, and the index set, on the UI thread, one scroll event at a
        // time.
        GlobalScope.launch(Dispatchers.Main) {
            val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully shown, so
            // max falls back to the partly visible one; with item 3 partly shown and item 4 fully
            // shown, the index becomes 4.
            currentIndex = max(firstCompletelyVisibleItemPosition, firstVisibleItem)
        }
    }

    /**
     * The Glide load is queued on this activity's UI thread, then again on the current activity's,
     * and cross-fades the blurred, centre-cropped bitmap over 500 ms into the background view.
     */
    fun displayBlurred(url: String) {
        runOnUiThread {
            App.currentActivity()?.runOnUiThread {

                Glide.with(binding.backgroundImageView.rootView.context)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(url)
                    .centerCrop()
                    .transition(BitmapTransitionOptions.withCrossFade(500))
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                    .into(binding.backgroundImageView)
            }
        }
    }

    /**
     * Its single View parameter fits the signature Android expects for handlers named in a
     * layout's onClick attribute.
     */
    fun navigateBack(view: View) {
        onBackPressed()
    }
}
