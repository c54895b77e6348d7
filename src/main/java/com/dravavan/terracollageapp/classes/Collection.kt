/*
 * Holds one collection's metadata and builds resource URLs from its ids.
 */
package com.dravavan.terracollageapp.classes

import com.dravavan.terracollageapp.App

class Collection(
    val name: String,
    val imageCount: Int,
    val videoCount: Int,
    val thumbnail: String,
    val thumbnailYoutube: String,
    val description: String,
    val youtubeUrl: String,
    val isPro: Boolean = false
) {
    /**
     * Drops everything up to the first underscore: "02_Forest" shows as "Forest"; a name with none
     * is returned whole.
     */
    val displayName
        get() = name.substringAfter("_")
    val thumbnailUrl: String
        get() = "${App.RESOURCE_ENDPOINT}?token=${App.API_TOKEN}&res_id=" + thumbnail
    val thumbnailYoutubeUrl: String
        get() = "${App.RESOURCE_ENDPOINT}?token=${App.API_TOKEN}&res_id=" + thumbnailYoutube
}
