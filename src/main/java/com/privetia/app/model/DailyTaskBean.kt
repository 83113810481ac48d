/*
 * A daily task holding only its title, which defaults to empty.
 */
package com.privetia.app.model

data class DailyTaskBean(val title: String = "")
