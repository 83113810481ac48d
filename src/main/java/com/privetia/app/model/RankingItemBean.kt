/*
 * A ranking entry holding only its word, which defaults to empty.
 */
package com.privetia.app.model

data class RankingItemBean(val word: String = "")
