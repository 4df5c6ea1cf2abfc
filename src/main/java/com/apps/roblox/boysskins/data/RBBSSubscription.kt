/*
 * Mutable, serializable subscription record linked to an app id, with four title strings plus
 * code, primary, status and type fields.
 */
package com.apps.roblox.boysskins.data

import java.io.Serializable

data class RBBSSubscription (
    var subscriptionId: Int,
    var appId: String,
    var subscriptionCode: String,
    var subscriptionTitleOne: String,
    var subscriptionTitleTwo: String,
    var subscriptionTitleThree: String,
    var subscriptionTitleFour: String,
    var subscriptionPrimary: String,
    var subscriptionStatus: String,
    var subscriptionType: String,
    var price: String
) : Serializable
