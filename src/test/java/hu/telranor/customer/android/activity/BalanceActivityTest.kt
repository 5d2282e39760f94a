/*
 * Robolectric tests of the balance screen, which shows the current balance on a general tab and
 * the history grouped by month on a monthly tab, plus a top-up action that opens the browser. Each
 * test signs in or registers through the test support helpers, then opens the screen and waits
 * until both tabs have finished loading.
 */
package hu.telranor.customer.android.activity

import android.content.Intent
import android.net.Uri
import android.view.View

import hu.telranor.customer.Constants

import kotlinx.android.synthetic.main.activity_balance.*
import kotlinx.android.synthetic.main.view_monthly.*
import kotlinx.android.synthetic.main.view_pager_general.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

import testsupport.GostoreTestRunner
import testsupport.registerNewUser
import testsupport.server
import testsupport.signIn
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
@Config(qualifiers = "h1600dp")
class BalanceActivityTest {

    private fun launchBalance(monthlyFirst: Boolean): BalanceActivity {
        // monthlyOpenExtra picks the tab shown first: true opens the monthly one.
        val intent = Intent(testsupport.app, BalanceActivity::class.java).putExtra(BalanceActivity.monthlyOpenExtra, monthlyFirst)
        val balance = Robolectric.buildActivity(BalanceActivity::class.java, intent).setup().get()
        waitUntil { balance.loadingView.visibility == View.GONE && balance.monthlyLoadingView.visibility == View.GONE }
        return balance
    }

    @Test
    fun generalAndMonthlyTabsShowTheBalanceAndTheHistoryByMonth() {
        signIn(anna, "1234")
        val balance = launchBalance(false)
        assertEquals(listOf("Általános", "Havi"), (0..1).map { balance.tabLayout.getTabAt(it)!!.text.toString() })
        assertEquals(0, balance.viewPager.currentItem)
        // The balance is the server's value followed by " Ft"; the bonus line stays hidden for
        // this user.
        assertEquals("${server.balance(anna)} Ft", balance.balanceText.text.toString())
        assertEquals(View.GONE, balance.bonusLayout.visibility)

        val monthly = launchBalance(true)
        assertEquals(1, monthly.viewPager.currentItem)
        // Rows before the March header are skipped; then the header, the counterparty, the amount
        // and the transfer line come in that order.
        val texts = shownTexts(monthly).dropWhile { it != "March" }
        assertEquals(listOf("March", "Nagy Béla", "14000 Ft", "Átutalás: +14000 Ft"), texts.take(4))
        // Filtering to these four texts checks that each later month header comes before its own
        // entry.
        assertEquals(listOf("April", "Kiskakas Étterem", "May", "Reggeli Kávézó"),
                texts.filter { it in listOf("April", "May", "Kiskakas Étterem", "Reggeli Kávézó") })
    }

    @Test
    fun topUpOpensTheBrowserAtTheUploadPage() {
        signIn(anna, "1234")
        val balance = launchBalance(false)
        balance.toolbar.menu.performIdentifierAction(R.id.upload, 0)
        balance.uploadButton.performClick()
        // Both the toolbar item and the button open the same https upload page, one ACTION_VIEW
        // intent each.
        repeat(2) {
            val browser = nextStarted()
            assertEquals(Intent.ACTION_VIEW, browser.action)
            assertEquals(Uri.parse(Constants.uploadUrl), browser.data)
            assertEquals("https", browser.data!!.scheme)
        }
    }

    @Test
    fun employeeCreditShownAndEmptyHistoryIsNoError() {
        signIn("bela.nagy@example.com", "4321")
        val employee = launchBalance(false)
        // This account has a credit of 500 Ft shown in the bonus line.
        assertEquals(View.VISIBLE, employee.bonusLayout.visibility)
        assertEquals("500 Ft", employee.bonusText.text.toString())

        registerNewUser()
        val newcomer = launchBalance(true)
        assertEquals(0, newcomer.monthlyList.adapter!!.itemCount)
        assertEquals("0 Ft", newcomer.balanceText.text.toString())
        // An empty history shows no rows, a zero balance and no error text.
        assertFalse(newcomer.getString(R.string.error_no_entry) in shownTexts(newcomer))
    }
}
