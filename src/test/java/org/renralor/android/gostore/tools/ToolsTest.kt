/*
 * Checks two Tools helpers: md5 gives a lowercase hex digest, and ekezetCsere swaps accents
 * foreign to Hungarian for similar Hungarian ones while keeping the letters that are already
 * Hungarian.
 */
package org.renralor.android.gostore.tools

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

import testsupport.GostoreTestRunner

@RunWith(GostoreTestRunner::class)
class ToolsTest {

    @Test
    fun md5GivesTheStandardHexDigest() {
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", Tools.md5("1234"))
        assertEquals("99a7694ca376fc0dfafb40834daf793c", Tools.md5("gostore"))
    }

    @Test
    fun ekezetCsereTurnsForeignAccentsIntoHungarianOnes() {
        assertEquals("Créme brülée", Tools.ekezetCsere("Crème brûlée"))
        assertEquals("Áron, Ödön", Tools.ekezetCsere("Åron, Õdön"))
    }
}
