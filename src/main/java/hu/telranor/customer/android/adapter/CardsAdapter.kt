/*
 * Lays out a RecyclerView of loyalty cards: a "my cards" heading, the saved Realm cards (or a
 * single empty-card cell when none are saved), a "special cards" heading with the
 * specialPredefinedCards names, and an "other cards" heading with the predefinedCards names.
 * getItemCount and getItemViewType work out the section boundaries from the three list sizes.
 * onCreateViewHolder builds a view for each type, and onBindViewHolder maps a position back to a
 * list index using the same offsets. Any change to the layout therefore has to be made in all
 * three methods together.
 */
package hu.telranor.customer.android.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import hu.telranor.customer.setBoldFont
import hu.telranor.customer.android.widget.CardListEmptyItemView
import hu.telranor.customer.android.widget.CardListItemView
import hu.telranor.customer.android.widget.PredefinedCardItemView
import hu.telranor.customer.model.LoyaltyCard
import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter
import org.jetbrains.anko.UI
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.renralor.android.gostore.R

/**
 * Only cards is backed by Realm, and the true argument turns on the Realm adapter's automatic
 * updates when that collection changes.
 */
class CardsAdapter(ctx: Context, val cards: OrderedRealmCollection<LoyaltyCard>, var specialPredefinedCards: List<String>, var predefinedCards: List<String>)
    : RealmRecyclerViewAdapter<LoyaltyCard, CardViewHolder>(ctx, cards, true) {

    companion object {
        private val typeMyCardsSeparator = 1
        private val typeCard = 2
        private val typeSpecialCardsSeparator = 3
        private val typePredefined = 4
        private val typeOtherCardsSeparator = 5
        private val typeEmptyCard = 6
    }


    /**
     * The separators differ only in their string resource; any type that matches no branch gets a
     * CardListItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {

        val view: View

        if (viewType == typeMyCardsSeparator) {
            view = getSeparatorItem(context, context.getString(R.string.my_cards))
        } else if (viewType == typeSpecialCardsSeparator) {
            view = getSeparatorItem(context, context.getString(R.string.special_cards))
        } else if (viewType == typeOtherCardsSeparator) {
            view = getSeparatorItem(context, context.getString(R.string.other_cards))
        } else if (viewType == typePredefined) {
            view = PredefinedCardItemView(context)
            view.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        } else if (viewType == typeEmptyCard) {
            view = CardListEmptyItemView(context)
            view.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        } else {
            view = CardListItemView(context)
            view.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        }

        return CardViewHolder(view)

    }

    /**
     * Separators and the empty-card cell need no binding. cardsSize counts the empty-card cell as
     * a card, so the offsets below match getItemViewType in both layouts.
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val view = holder.view
        var cardsSize = cards.size
        if (cards.isEmpty()) {
            cardsSize++ // There is a cell for the "not saved card" giver card
        }
        if (view is CardListItemView) {
            // Position 0 is the heading, so card i sits at position i + 1.
            view.loyaltyCard = cards[position - 1]
        } else if (view is PredefinedCardItemView) {
            // jelenleg a specialPredefinedCards lista kezdopozicioja
            val startPos = cardsSize + 1 + 1 - 1
            // jelenleg a specialPredefinedCards lista vegpozicioja
            val endPos = startPos + specialPredefinedCards.size
            // Example with 2 cards, 1 special name and 2 other names: startPos is 3 and endPos is
            // 4, so position 4 reads specialPredefinedCards[4 - 2 - 2], which is index 0. Position
            // 3 is a separator and never reaches this code.
            if (position in startPos..endPos) { // special predefined
                view.name = specialPredefinedCards[position - 2 - cardsSize]
            } else if (position in endPos..(endPos + 1 + predefinedCards.size)) {
                // Continuing the example, positions 6 and 7 read predefinedCards[6 - 3 - 2 - 1]
                // and the next index, which are indices 0 and 1. Position 5 is the other-cards
                // separator.
                view.name = predefinedCards[position - 3 - cardsSize - specialPredefinedCards.size]
            }
        }
    }

    /**
     * Three separator rows plus the three lists, plus one cell when no card is saved; 2 cards, 1
     * special name and 2 other names give 8 rows.
     */
    override fun getItemCount(): Int {
        return if (cards.isEmpty()) {
            cards.size + 1 + specialPredefinedCards.size + predefinedCards.size + 3 // +1 => there is a cell for the "not saved card" giver card
        } else {
            cards.size + specialPredefinedCards.size + predefinedCards.size + 3
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (cards.isEmpty()) {
            // pozicio eltolodik a 'fake' kartya miatt +1
            val specialSeparatorPos = cards.size + 2
            // With no cards, the empty-card cell takes position 1, so with 1 special name and 2
            // other names the special separator is at 2, the special name at 3, the other
            // separator at 4 and the other names at 5 and 6.
            when {
                position == 0 -> typeMyCardsSeparator
                position == 1 -> typeEmptyCard
                position == specialSeparatorPos -> typeSpecialCardsSeparator
                position in specialSeparatorPos..(specialSeparatorPos + specialPredefinedCards.size) -> typePredefined
                position == specialSeparatorPos + specialPredefinedCards.size + 1 -> typeOtherCardsSeparator
                position in (specialSeparatorPos + specialPredefinedCards.size + 1)..(specialSeparatorPos + specialPredefinedCards.size + 1 + predefinedCards.size) -> typePredefined
                else -> typeCard
            }
        } else {
            // The equality tests run before the overlapping ranges, so each range's first position
            // resolves to its separator. With 2 cards, 1 special name and 2 other names: 0 is the
            // heading, 1 to 2 are cards, 3 is a separator, 4 is special, 5 is a separator and 6 to
            // 7 are other names.
            when {
                position == 0 -> typeMyCardsSeparator
                position == cards.size + 1 -> typeSpecialCardsSeparator
                position in (cards.size + 1)..(cards.size + 1 + specialPredefinedCards.size) -> typePredefined
                position == cards.size + 1 + specialPredefinedCards.size + 1 -> typeOtherCardsSeparator
                position in (cards.size + 1 + specialPredefinedCards.size + 1)..(cards.size + 1 + specialPredefinedCards.size + 1 + predefinedCards.size) -> typePredefined
                else -> typeCard
            }
        }
    }

    /**
     * Builds a heading row with Anko: a bold 14sp title inset 16dp on the left, top and bottom, a
     * 1dp full-width view beneath it, and the clickColor background over the whole row.
     */
    private fun getSeparatorItem(context: Context, title: String): View {
        return context.UI {
            linearLayout {
                orientation = LinearLayout.VERTICAL
                val margin16 = dip(16)
                textView {
                    setBoldFont()
                    textSize = 14f
                    text = title
                }.lparams {
                    leftMargin = margin16
                    topMargin = margin16
                    bottomMargin = margin16
                }
                view {}.lparams {
                    width = matchParent
                    height = dip(1)
                }

                setBackgroundColor(ContextCompat.getColor(context, R.color.clickColor))

                lparams {
                    height = wrapContent
                    width = matchParent
                }
            }
        }.view
    }

}
