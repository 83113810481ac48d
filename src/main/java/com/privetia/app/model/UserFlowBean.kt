/*
 * A points flow summary holding only a total, which defaults to 0.
 */
package com.privetia.app.model

data class UserFlowBean(val total: Int = 0)
