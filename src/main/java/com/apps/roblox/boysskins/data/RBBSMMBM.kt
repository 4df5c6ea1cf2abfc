/*
 * Mutable, serializable banner record with an integer id plus name, image, URL and status strings.
 */
package com.apps.roblox.boysskins.data

import java.io.Serializable

data class RBBSMMBM (
    var bannerId: Int,
    var bannerName: String,
    var bannerImage: String,
    var bannerUrl: String,
    var bannerStatus: String
) : Serializable
