/*
 * Declares a bare class with no base type, members or behaviour.
 */
package com.lanlatra.lianks.ui.fragment

class HomeFragment
