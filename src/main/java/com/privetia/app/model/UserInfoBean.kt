/*
 * User info holding only a mutable integral count, which defaults to 0.
 */
package com.privetia.app.model

data class UserInfoBean(var integral: Int = 0)
