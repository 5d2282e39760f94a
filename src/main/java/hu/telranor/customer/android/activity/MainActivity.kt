/*
 * Drives the signed-in main screen: a navigation drawer with a user header, a toolbar, and a
 * RecyclerView fed with the balance, the balance history and an employee flag. onCreate injects
 * services before using them, wires the drawer, then starts the permission check, the first data
 * load and push registration. loadData zips three Singles into one MainPageData and builds the
 * adapter on the first success, updating it in place afterwards. It runs again on swipe-to-refresh
 * and when the screen resumes after a pause. Sign-out goes through a confirmation dialog, then
 * opens onboarding and finishes this activity.
 */
package hu.telranor.customer.android.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.belvelor.core.AbstractObserver
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack
import com.belvelor.view.widget.CircularImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.AbstractSingleSubscriber
import hu.telranor.customer.android.adapter.MainPageAdapter
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.UserDetails
import hu.telranor.customer.service.PermissionService
import hu.telranor.customer.service.PushService
import hu.telranor.customer.service.RuntimeConfig
import hu.telranor.customer.service.UserService
import hu.telranor.customer.setBoldFont
import hu.telranor.customer.setRegularFont

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.wrapContent
import org.renralor.android.gostore.R

import rx.Single

import timber.log.Timber

/**
 * The four lateinit services are filled by the injector in onCreate, so touching them before that
 * line throws.
 */
class MainActivity : GostoreBaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var permissionService: PermissionService

    @Inject
    lateinit var runtimeConfig: RuntimeConfig

    @Inject
    lateinit var pushService: PushService

    /**
     * Request code sent with the location permission request and matched again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_LOCATION = 128

    /**
     * Stays null until the first successful load; that null decides whether the full-screen
     * loading view is shown and whether a new adapter is created.
     */
    private var adapter: MainPageAdapter? = null

    /**
     * Set in onPause and read in onResume, so the first resume after onCreate does not repeat the
     * load that onCreate already started.
     */
    private var paused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any use of the injected services, including those in setupNavDrawerUser
        // and loadData below.
        GostoreComponentInjector.getInstance().inject(this)

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        setContentView(R.layout.activity_main)

        setSupportActionBar(toolbar)
        toolbar.setToolbarTitle(getString(R.string.main_page))

        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        navView.setNavigationItemSelectedListener(this)
        // Clearing the tint list keeps each icon's own drawable colors, so the color filter
        // applied next is what shows.
        navView.itemIconTintList = null

        // For a menu of size n this maps indices 0 to n-1; an empty menu gives an empty range and
        // no icons are touched.
        val menuItems = (0..navView.menu.size() - 1).map { navView.menu.getItem(it) }
        menuItems.forEach {
            // mutate gives each icon its own drawable state, so the filter does not spread to
            // other users of the same drawable resource.
            it.icon.mutate().setColorFilter(Color.parseColor("#D80000"), PorterDuff.Mode.SRC_IN)
        }

        setupNavDrawerUser()

        mainRecyclerView.setHasFixedSize(true)
        mainRecyclerView.layoutManager = LinearLayoutManager(this)

        // The returned flag is ignored here; data loading goes ahead whether or not location
        // permission is granted.
        checkAndRequestPermissions()
        loadData()
        checkGcmRegistered()

        swipeRefresh.setOnRefreshListener {
            loadData()
        }

        analytics.trackScreen(Screens.main)

    }

    override fun onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.qr_code -> {
                startActivity<QrCodeActivity>()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.qr_code -> startActivity<QrCodeActivity>()
            R.id.stores -> startActivity<StoresActivity>()
            R.id.balance -> startActivity<BalanceActivity>()
            // The only destination started for a result, using the inherited messageRequest code.
            R.id.transfer -> startActivityForResult(Intent(this, TransferActivity::class.java), messageRequest)
            R.id.loyalty_card -> startActivity<LoyaltyCardsActivity>()
            R.id.profile -> startActivity<ProfileActivity>()
            R.id.information -> startActivity<InformationActivity>()
            R.id.sign_out -> showSignOutDialog()
        }
        
        // Runs for every item, including sign_out, whose dialog then stays over the closed drawer.
        drawerLayout.closeDrawer(GravityCompat.START)
        
        return true
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    override fun onResume() {
        // Refresh the page when coming back to it
        if(paused) {
            loadData()
        }

        paused = false
        super.onResume()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * Returns whether the permission was already held; when it is not, it asks for it with
     * REQUEST_LOCATION.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val result = permissionService.hasLocationPermission()
        if(!result) {
            permissionService.requestLocationPermission(this, REQUEST_LOCATION)
        }
        return result
    }

    private fun loadData() {
        // The loading view appears only before the first adapter exists; later reloads show the
        // swipe-refresh indicator instead.
        if(adapter == null) {
            loadingView.visibility = View.VISIBLE
        }
        val balance = userService.retrieveBalance()
        val balanceHistory = userService.retrieveBalanceHistory()
        val isEmployee = userService.isEmployee()

        // zip emits only when all three sources succeed; if any one fails, the combined Single
        // fails and onApiError handles it.
        val mainPageData = Single.zip(balance, balanceHistory, isEmployee, ::MainPageData)

        // doAfterTerminate runs on success and on error, so both progress indicators are always
        // cleared.
        safeAsyncIo(mainPageData, this).doAfterTerminate {
            loadingView.visibility = View.GONE
            swipeRefresh.isRefreshing = false
        }.subscribe(object: GostoreApiSingleSubscriber<MainPageData>() {
            override fun onSuccess(value: MainPageData) {
                // Only the 10 most recent history entries are shown on the main page
                val currentAdapter = adapter
                // Later loads put the new values into the existing adapter and notify it, instead
                // of replacing the adapter on the RecyclerView.
                if(currentAdapter != null) {
                    currentAdapter.balance = value.balance
                    currentAdapter.balanceHistory = value.balanceHistory?.take(10)?.toTypedArray()
                    currentAdapter.isEmployee = value.isEmployee
                    currentAdapter.notifyDataSetChanged()
                } else {
                    adapter = MainPageAdapter(value.balance, value.balanceHistory?.take(10)?.toTypedArray(), value.isEmployee)
                    mainRecyclerView.adapter = adapter
                }
            }

            override fun onApiError(apiError: GostoreApiError) {
                snack(getString(apiError.errorMessageResId))
            }
        })
    }

    private fun signOut() {
        loadingView.visibility = View.VISIBLE
        // authService is not declared in this class; the progress view covers the screen until the
        // call ends either way.
        safeAsyncIo(authService.signOut(), this).doAfterTerminate {
            loadingView.visibility = View.GONE
        }.subscribe(object: AbstractSingleSubscriber<Unit>() {
            override fun onSuccess(value: Unit) {
                super.onSuccess(value)

                // finish removes the main screen, so pressing back from onboarding does not return
                // to the signed-in page.
                startActivity<OnboardingActivity>()
                finish()
            }
        })
    }

    private fun showSignOutDialog() {
        // The negative button only dismisses; nothing else happens on cancel.
        val dialog = AlertDialog.Builder(this).setPositiveButton(R.string.ok) { _, _ ->
            signOut()
        }.setNegativeButton(R.string.cancel) { _, _ -> }.create()

        // A custom TextView replaces the default title so its font, 24dp padding, color and size
        // can be set.
        val textView = TextView(this)
        textView.setText(R.string.sign_out_question)
        textView.setBoldFont()
        val params = FrameLayout.LayoutParams(wrapContent, wrapContent)

        textView.apply {
            val dip24 = context.dip(24)
            setPadding(dip24, dip24, dip24, dip24)
            layoutParams = params
            textColor = Color.BLACK
            textSize = 16f
        }

        dialog.setCustomTitle(textView)

        dialog.show()
        // AlertDialog creates its buttons only once it is shown, so the fonts are applied after
        // show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBoldFont()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBoldFont()

        analytics.trackScreen(Screens.logout)
    }

    /**
     * Registration errors are only logged and do not affect the screen.
     */
    private fun checkGcmRegistered() {
        safeAsyncIo(pushService.updateRegistration(), this).subscribe(object: AbstractObserver<Unit>() {
            override fun onCompleted() {
                super.onCompleted()
                Timber.d("Device registered in GCM")
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                Timber.d("Device registration error")
            }
        })
    }

    private fun setupNavDrawerUser() {
        // Starts as the stored email and is shown in the header at the end of this method.
        var userText: String? = runtimeConfig.email

        safeAsyncIo(userService.userDetails, this).subscribe(object: AbstractObserver<UserDetails>() {
            override fun onNext(userDetails: UserDetails) {
                if(!userDetails.firstname.isNullOrEmpty()) {
                    if(!userDetails.lastname.isNullOrEmpty()) {
                        // A name replaces the email only when both parts are present, last name
                        // first. The header is set here directly because the final assignment
                        // reads userText only once, when this method runs.
                        userText = userDetails.lastname + " " + userDetails.firstname
                        (navView.getHeaderView(0).findViewById(R.id.emailText) as TextView).text = userText
                    }
                }

                if(!userDetails.profile_image.isNullOrEmpty()) {
                    // Both caches are bypassed so a changed profile picture is downloaded again,
                    // resized to 64 by 64 dp.
                    Picasso.with(this@MainActivity)
                            .load(userDetails.profile_image)
                            .resize(dip(64), dip(64))
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(navView.getHeaderView(0).findViewById(R.id.profileImage) as CircularImageView)
                }
            }

            // On failure the error is only logged and the header keeps showing the email.
            override fun onError(throwable: Throwable) {
                Timber.e(throwable)
            }
        })

        (navView.getHeaderView(0).findViewById(R.id.emailText) as TextView).apply {
            // Runs right after subscribing, so it shows the email until onNext writes the name.
            setRegularFont()
            text = userText
        }
    }

}
