/*
 * A label with a numeric type id and a name, defaulting to 0 and empty.
 */
package com.privetia.app.model

data class HomeIndexLabelBean(val type_id: Int = 0, val type_name: String = "")
