/*
 * Serializable so an item can travel as the animItem intent extra.
 */
package com.example.myanimation

import java.io.Serializable

data class AnimationItem(
    val name: String,
    val imageRes: Int,
    val animRes: Int,
    val description: String,
    val xmlExample: String
) : Serializable
