package com.privetia.app.model

/**
 * Probe state of a route line.
 */
enum class Check { LOADING, SUCCESS, FAIL }
