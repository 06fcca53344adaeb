/*
 * Empty marker; LoginNextActivity posts it after login and finishes itself when it receives it.
 */
package com.lanlatra.lianks.event

class closeLoginViewEvent
