/*
 * Mutable, serializable skin record in which the download, like and view counts are held as
 * strings rather than numbers.
 */
package com.apps.roblox.boysskins.data

import java.io.Serializable

data class RBBSSkin (
    var skinId: Int,
    var skinName: String,
    var skinThumbnail: String,
    var skinBundle: String,
    var skinDownloads: String,
    var skinLikes: String,
    var skinViews: String,
    var skinType: String
) : Serializable
