/*
 * One route line: its name, its URL, and a latency and probe state that can change.
 */
package com.privetia.app.model

data class DomainBean(val urlName: String?, val url: String, var latency: Long, var status: Check)
