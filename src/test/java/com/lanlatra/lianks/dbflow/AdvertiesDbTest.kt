/*
 * Checks AdvertiesDb, the local store of launch adverts, after init with the application context.
 * saveDB stores adverts, findall returns those not yet shown in saved order, and upodate marks one
 * as shown. Saving a list that repeats a known id leaves its shown state as it was.
 */
package com.lanlatra.lianks.dbflow

import com.lanlatra.lianks.bean.AdvertiesBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdvertiesDbTest {

    /**
     * Each advert gets image and link values derived from its id, so the copied fields can be
     * checked.
     */
    private fun ad(id: String) = AdvertiesBean().apply { this.id = id; imgUrl = "img$id"; linkUrl = "link$id" }

    @Test
    fun eachSavedAdIsFoundUntilItIsMarkedShownAndKnownIdsAreNotSavedAgain() {
        AdvertiesDb.init(RuntimeEnvironment.getApplication())
        AdvertiesDb.saveDB(mutableListOf(ad("1"), ad("2")))

        val first = AdvertiesDb.findall()!!
        assertEquals(listOf("1", "2"), first.map { it.id })
        assertEquals("img1", first[0].imgUrl)
        assertEquals("link1", first[0].linkUrl)

        AdvertiesDb.upodate(first[0])
        assertEquals(listOf("2"), AdvertiesDb.findall()!!.map { it.id })

        // the next api/ad/list brings the shown ad again: it stays shown
        AdvertiesDb.saveDB(mutableListOf(ad("1"), ad("3")))
        // Ad 1 stays hidden, and ad 3 follows ad 2 in saving order.
        assertEquals(listOf("2", "3"), AdvertiesDb.findall()!!.map { it.id })
    }
}
