/*
 * Checks ImageManager for the "uzletek" folder with the small size capped at 60 pixels high.
 * getImage downloads a store image, scales it to that height and saves it as small/1.jpg. It
 * records the stamp passed in (5, then 6) in the "fileModifiedDates" preferences, keyed by the
 * file's absolute path. A new stamp must fetch the image again and replace the file, leaving no
 * temp_ files behind.
 */
package org.renralor.android.gostore.util

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.server

@RunWith(GostoreTestRunner::class)
class ImageManagerTest {

    @Test
    fun aResizedImageIsStampedOnItsFirstDownloadAndReplacedOnItsRefresh() {
        app.initialize()
        val images = ImageManager(app, "uzletek")
        images.setSavedMaxHeight(60, ImageManager.SIZE_SMALL)
        // Turns the backend's API address into the address of store 1's first image on the same
        // server.
        val url = server.url().replace("/api/", "/images/store/1/0.png")
        val icon = File(app.externalStorageDir, ".img/uzletek/small/1.jpg")
        val stamps = app.getSharedPreferences("fileModifiedDates", 0)

        assertEquals(60, images.getImage(1, url, ImageManager.SIZE_SMALL, 5, true).height)
        assertEquals(5, stamps.getInt(icon.absolutePath, 0))

        assertEquals(60, images.getImage(1, url, ImageManager.SIZE_SMALL, 6, true).height)
        assertEquals(6, stamps.getInt(icon.absolutePath, 0))
        assertEquals(listOf<String>(), app.externalStorageDir.list()!!.filter { it.startsWith("temp_") })
    }
}
