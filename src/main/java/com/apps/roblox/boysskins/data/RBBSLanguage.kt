/*
 * Mutable, serializable language record holding a code, two name strings, an integer flag and a
 * boolean.
 */
package com.apps.roblox.boysskins.data

import java.io.Serializable

data class RBBSLanguage (
    var code: String,
    var name: String,
    var langName: String,
    var flag: Int,
    var isBoolean: Boolean
) : Serializable
