/*
 * Empty marker; UpImgRequestSubscriber posts it after clearing the saved token on code 401.
 */
package com.lanlatra.lianks.event

class NoLoginEorrorEvent
