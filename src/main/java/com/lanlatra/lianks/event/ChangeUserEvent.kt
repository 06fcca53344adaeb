/*
 * islogin is true when posted after a successful login in LoginNextActivity.
 */
package com.lanlatra.lianks.event

class ChangeUserEvent(val islogin: Boolean)
