/*
 * Fetches a list of collections from a server and shows it as a snapping vertical list over a
 * blurred background image. If there is no network, the request fails or the list is empty, an
 * empty state with a blurred local image is shown instead. The network callback runs off the main
 * thread, so getCollections hands its result to the UI thread before initCollectionsList builds
 * the adapter. Scrolling sets currentIndex, whose observer calls onScrollIndexChanged, which blurs
 * the thumbnail of that item into the background. Tapping an item opens the "collection" route and
 * passes the item as JSON.
 */
package com.dravavan.terracollageapp.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.dravavan.at2tools.At2Provider
import com.dravavan.terracollageapp.App
import com.dravavan.terracollageapp.R
import com.dravavan.terracollageapp.adapter.CollectionsListAdapter
import com.dravavan.terracollageapp.classes.Collection
import com.dravavan.terracollageapp.databinding.FragmentCollectionsBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.math.max
import kotlin.properties.Delegates

class CollectionsFragment : Fragment() {

    private lateinit var binding: FragmentCollectionsBinding
    /**
     * Starts at -1, and the observer calls the callback only when the value changes, so repeated
     * scroll events at the same position don't reload the image; until the callback is set,
     * changes are dropped.
     */
    private var currentIndex: Int by Delegates.observable(-1) { property, oldValue, newValue ->
        if(oldValue != newValue) {
            onScrollIndexChanged?.invoke(newValue)
        }
    }
    private var onScrollIndexChanged: ((Int) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here and read by every later method, all of which run after the
        // view exists.
        binding = FragmentCollectionsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Going offline skips the request entirely; showNoCollections also hides the progress bar.
        if (!App.isConnectedToNetwork){
            showNoCollections()
        }else getCollections()

    }

    private fun initCollectionsList(collectionsList: List<Collection>) {
        //init recycler view
        binding.recyclerView.setHasFixedSize(true)
        // Keeps up to 20 off-screen item views ready for reuse without binding them again.
        binding.recyclerView.setItemViewCacheSize(20)
        binding.recyclerView.isDrawingCacheEnabled = true
        binding.recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CollectionsListAdapter(
                collectionsList = collectionsList,
                listener = object : CollectionsListAdapter.ItemClickListener {
                    override fun onItemClick(collection: Collection) {
                        // If the router or its "collection" route is null, the !! throws a
                        // NullPointerException on the click.
                        At2Provider.router
                            ?.getRouter("collection")!!
                            .withIntent {
                                // The screen that receives this must parse the extra back into the
                                // same Collection shape.
                                it.putExtra("collection", Gson().toJson(collection))
                            }.start()

                    }

                }
            )
            // Restoring the saved scroll position waits until the adapter has items.
            adapter?.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        // The clamp covers the -1 that the layout manager returns when no item is visible, so an
        // index of -1 shows item 0's thumbnail.
        onScrollIndexChanged = { index ->
            displayBlurred(collectionsList[max(index, 0)].thumbnailUrl)
        }

        binding.recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The layout manager is read, and the setter and its callback run, on the UI
                // thread, one scroll event at a time.
                GlobalScope.launch(Dispatchers.Main) {
                    val layoutManager: LinearLayoutManager =
                        recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()

                    // Takes the later of the two positions: if item 3 is partly visible and item 4
                    // is the first fully visible, 4 wins; if no item is fully visible (-1), 3 is
                    // used.
                    currentIndex = max(firstCompletelyVisibleItem, firstVisibleItem)
                }


            }
        })

        // snap list items into place while scrolling
        val snapHelper: SnapHelper = LinearSnapHelper()
        // While scrolling, the list settles so that the item nearest the centre lines up.
        snapHelper.attachToRecyclerView(binding.recyclerView)

    }

    private fun getCollections(){
        // The token is sent as a form parameter, and the callback runs on a background thread, so
        // the view updates below go through runOnUiThread.
        App.COLLECTION_ENDPOINT.httpPost(listOf("token" to App.API_TOKEN)).responseString { request, response, result ->
            when(result){
                is Result.Failure  -> {
                    Log.e(this::class.simpleName, result.getException().message.toString())
                    // A failed request shows the same empty state as having no network.
                    activity?.runOnUiThread { showNoCollections() }
                }
                is Result.Success  -> {
                        // The TypeToken keeps the generic element type, so Gson builds Collection
                        // objects instead of maps.
                        val list = Gson().fromJson<List<Collection>>(result.get(), object : TypeToken<List<Collection>>() {}.type)

                        activity?.runOnUiThread {
                            // Any exception from updating the views is logged at debug level and
                            // goes no further.
                            try {
                                binding.progressBar.visibility = View.GONE
                                // An empty list shows the same state as a failure.
                                if (list.isNotEmpty()) {
                                    initCollectionsList(list)
                                }else showNoCollections()
                            } catch (e: Exception) {
                                Log.d(javaClass.simpleName, e.message.toString())
                            }
                        }

                }
            }
        }

    }

    private fun displayBlurred(url: String){
        // The index callback arrives on the main thread, where runOnUiThread runs the block at
        // once.
        App.currentActivity()?.runOnUiThread {
            // The fragment's view is null once it has been destroyed, which skips the image load.
            view?.findViewById<ImageView>(R.id.imageView)?.let {
                // The image is blurred with radius 25 at sampling 3, cached on disk in every form,
                // and fades in over 500 ms.
                Glide.with(it.rootView.context)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(url)
                    .centerCrop()
                    .transition(BitmapTransitionOptions.withCrossFade(500))
                    .apply(bitmapTransform(BlurTransformation(25, 3)))
                    .into(binding.imageView)
            }


        }
    }

    private fun showNoCollections() {
        binding.noConnectionsTextView.visibility = View.VISIBLE
        binding.progressBar.visibility           = View.GONE

        // Uses the same blur as the thumbnails, but on a bundled drawable and with no cross-fade.
        Glide.with(binding.imageView.rootView.context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(R.drawable.background_image_about)
            .centerCrop()
            .apply(bitmapTransform(BlurTransformation(25, 3)))
            .into(binding.imageView)

    }
}
