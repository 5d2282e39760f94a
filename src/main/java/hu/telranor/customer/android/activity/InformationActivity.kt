/*
 * Shows a static information screen: after dependency injection it lays out a white page with a
 * toolbar whose back arrow closes the activity, fills a text view with HTML-formatted help text
 * and reports the screen to analytics. The options menu adds phone and e-mail icons that are
 * always shown in the toolbar.
 */
package hu.telranor.customer.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.belvelor.core.drawableFromResId
import com.belvelor.utils.toHtml

import hu.telranor.customer.setRegularFont
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.di.GostoreComponentInjector

import kotlinx.android.synthetic.main.activity_information.*

import org.renralor.android.gostore.R

class InformationActivity : GostoreBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GostoreComponentInjector.getInstance().inject(this)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.activity_information)
        setSupportActionBar(toolbar)
        toolbar.setToolbarTitle(getString(R.string.info))

        toolbar.navigationIcon = drawableFromResId(this, R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { finish() }
        setRegularFont(infoText)
        // The raw string keeps its indentation only up to the '|' markers, and trimMargin strips
        // that prefix along with the blank first and last lines. The markup is then converted by
        // toHtml before it is set, so the text starts directly at the first heading.
        infoText.text = """
      |<h1>Mire jó a Go!Store app?</h1>
      |<p>Több száz bolt és vállalkozás tagja a Go!Store rendszernek.
      |Ezekbe a boltokba ha elmész vásárolni csak fel kell mutatni a QR-kódodat fizetéskor és mindig visszakapod az elköltött pénzed néhány százalékét.</p>
      |<p>Az összegyűjtött visszatérítéseid azonnal megjelennek az applikációban!
      |Ezeket a visszatérítéseket bármikor és bármire elköltheted a Go!Store-os boltok bármelyikében. Nincsenek tabuk, korlátozások és apró betűs részek! Ennyire egyszerű!</p><br/>
      |<h3>Tesco, Auchan, DM, Rossman, stb...?</h3>
      |<p>Tele a pénztárcád hűségkártyákkal? Integráld az összeset ebbe a mobilapplikációba és mutasd fel a törzsvásárlói kártyák helyett a mobilod a kedvenc boltokban!</p>
      """.trimMargin().toHtml()
        analytics.trackScreen(Screens.information)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Both items use group 0 and order 0, so they appear in the order they are added. The ids
        // from MenuItemId are what tell the two items apart when one is selected.
        val phoneMenuItem = menu.add(0, MenuItemId.phone, 0, R.string.phone)
        phoneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        phoneMenuItem.icon = drawableFromResId(this, R.drawable.ic_phone_white_24dp)
        val mailMenuItem = menu.add(0, MenuItemId.mail, 0, R.string.email)
        mailMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        mailMenuItem.icon = drawableFromResId(this, R.drawable.ic_mail_outline_white_24dp)
        return true
    }

    private object MenuItemId {
        val phone = 1
        val mail = 2
    }
}
