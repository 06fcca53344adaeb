/*
 * Empty marker class; receivers can match only on its type.
 */
package com.lanlatra.lianks.event

class RedCircleEvent
