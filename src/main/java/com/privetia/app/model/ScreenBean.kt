/*
 * One type's filter lists; the JSON key class fills classes, because class is reserved in Kotlin.
 */
package com.privetia.app.model

import com.google.gson.annotations.SerializedName

data class ScreenBean(
    val type_id: Int = 0,
    val type_name: String = "",
    val area: List<String> = emptyList(),
    val lang: List<String> = emptyList(),
    @SerializedName("class") val classes: List<String> = emptyList(),
    val year: List<String> = emptyList()
)
