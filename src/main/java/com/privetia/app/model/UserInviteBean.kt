/*
 * Declares an empty class with no fields and no behavior of its own.
 */
package com.privetia.app.model

class UserInviteBean
