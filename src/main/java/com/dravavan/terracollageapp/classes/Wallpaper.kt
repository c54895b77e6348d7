/*
 * Models one wallpaper with resource URLs and a favorite flag backed by the shared App.favorites
 * list, where wallpapers are matched by thumbnail id rather than by identity.
 */
package com.dravavan.terracollageapp.classes

import android.graphics.Bitmap

import com.dravavan.terracollageapp.App

class Wallpaper(
    val name: String,
    val collection: String,
    val thumbnail: String,
    val video: String,
    val stillOnly: Boolean = false,
    var isPro:Boolean = false
) {
    /**
     * Transient, so serializers that honor the modifier leave the loaded image out.
     */
    @Transient var bitmap: Bitmap? = null

    val displayCollection
        get() = collection.substringAfter("_")

    val thumbnailUrl: String
        get() = "${App.RESOURCE_ENDPOINT}?token=${App.API_TOKEN}&res_id=" + thumbnail

    val videoUrl: String
        get() = "${App.RESOURCE_ENDPOINT}?token=${App.API_TOKEN}&res_id=" + video

    var isFavorite: Boolean
    get() {
        return App.favorites.any { it.thumbnail == this.thumbnail }
    }

    set(value) {
        val favorites = App.favorites

        val isFavorite = App.favorites.any { it.thumbnail == this.thumbnail }

        // Adding only when absent avoids duplicates; both branches assign App.favorites back, and
        // setting the current state changes nothing.
        if (value && !isFavorite) {
            favorites.add(this)
            App.favorites = favorites
        } else if (!value && isFavorite)
            App.favorites = favorites.filter { it.thumbnail != this.thumbnail } as MutableList<Wallpaper>
    }
}
