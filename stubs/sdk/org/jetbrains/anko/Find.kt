// Stand-in for Anko's find (org.jetbrains.anko): findViewById by type, for an Activity.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
