/*
 * Shows the user's loyalty cards in a vertical list, plus the predefined card names the user has
 * not added yet. On construction it injects dependencies, inflates the layout and subscribes to
 * the card stream from LoyaltyCardService, bound to this view's lifecycle. Each emission
 * recomputes the two predefined lists. The first emission creates the adapter, and later emissions
 * only refresh it.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.belvelor.core.AbstractObserver
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import hu.telranor.customer.Constants
import hu.telranor.customer.android.adapter.CardsAdapter
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.LoyaltyCard
import hu.telranor.customer.service.LoyaltyCardService

import io.realm.RealmResults

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_cards.view.*

import org.renralor.android.gostore.R

import rx.android.schedulers.AndroidSchedulers

class CardsView : FrameLayout {

    @Inject
    lateinit var loyaltyCardService: LoyaltyCardService

    /**
     * Stays null until the first onNext. After that the same adapter is kept and only its
     * predefined lists are replaced.
     */
    private var adapter: CardsAdapter? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Injection must run before the subscription below reads loyaltyCardService, because
        // reading a lateinit property before it is assigned throws.
        GostoreComponentInjector.getInstance().inject(this)
        // The layout has to be inflated into this view before cardsList is touched, or the
        // synthetic lookup has nothing to find.
        View.inflate(context, R.layout.view_cards, this)

        cardsList.setHasFixedSize(true)
        cardsList.layoutManager = LinearLayoutManager(context)

        // Results are delivered on the main thread, so the adapter and the RecyclerView are only
        // touched on the UI thread.
        loyaltyCardService.getCards()
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : AbstractObserver<RealmResults<LoyaltyCard>>() {
                    override fun onNext(cards: RealmResults<LoyaltyCard>) {
                        super.onNext(cards)
                        // Only offer the predefined cards the user has not added yet
                        val specialPredefinedCards = Constants.specialPredefinedLoyaltyCards
                                .filter { name -> !cards.any { it.cardName == name } }
                        // Names are matched by exact equality on cardName. For example, predefined
                        // A, B, C with a saved card named B leaves A, C.
                        val predefinedCards = Constants.predefinedLoyaltyCards
                                .filter { name -> !cards.any { it.cardName == name } }
                        if (adapter != null) {
                            adapter?.specialPredefinedCards = specialPredefinedCards
                            adapter?.predefinedCards = predefinedCards
                            adapter?.notifyDataSetChanged()
                        } else {
                            // The RealmResults passed here come from the first emission. Later
                            // emissions only swap the predefined lists on this adapter.
                            adapter = CardsAdapter(context, cards, specialPredefinedCards, predefinedCards)
                            cardsList.adapter = adapter
                        }

                    }
                })

    }
}
