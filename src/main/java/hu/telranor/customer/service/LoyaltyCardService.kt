/*
 * Stores the current user's loyalty cards in Realm and draws a card number as a barcode bitmap.
 * Each data method opens its own default Realm when called. Queries close that Realm on
 * unsubscribe, and writes close it in the transaction's success or error callback. Writes run as
 * async transactions on a background Realm and surface as Observables that emit once after commit
 * and then complete. Barcode drawing does not touch the store.
 */
package hu.telranor.customer.service

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import hu.telranor.customer.model.LoyaltyCard
import io.realm.Realm
import io.realm.RealmResults
import java.util.EnumMap
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import rx.Emitter
import rx.Observable
import rx.Single

@Singleton
class LoyaltyCardService @Inject
constructor(val context: Context, val runtimeConfig: RuntimeConfig) {
    // Realm.init must run before any getDefaultInstance call below, and doing it here ensures that
    // before any method of this instance runs.
    init {
        Realm.init(context)
    }

    // The async query emits again whenever matching cards change, so the stream stays open and
    // holds its Realm until unsubscribed; userId is read at call time.
    fun getCards(): Observable<RealmResults<LoyaltyCard>> {
        val realm = Realm.getDefaultInstance()
        return realm.where(LoyaltyCard::class.java)
                .equalTo("userId", runtimeConfig.userId)
                .findAllAsync()
                .asObservable().doOnUnsubscribe { realm.close() }
    }

    // findFirstAsync first emits an unloaded object; the filter drops it, and first() completes on
    // the loaded one, which unsubscribes and closes the Realm.
    fun getCard(id: String): Observable<LoyaltyCard> {
        val realm = Realm.getDefaultInstance()
        return realm.where(LoyaltyCard::class.java)
                .equalTo("id", id)
                .equalTo("userId", runtimeConfig.userId)
                .findFirstAsync().asObservable<LoyaltyCard>().filter { it.isLoaded() }
                .first().doOnUnsubscribe { realm.close() }
    }

    // The id is made before subscribing, so the value written to the card and the value emitted
    // are the same string.
    fun addCard(cardNameArg: String, cardNumberArg: String): Observable<String> {
        val realm = Realm.getDefaultInstance()
        val uuid = UUID.randomUUID().toString()
        // The transaction starts only on subscription, and whichever callback fires closes the
        // Realm opened above.
        return Observable.fromEmitter<String>({ emitter ->
            realm.executeTransactionAsync(
                    { bgRealm ->
                        val card = bgRealm.createObject(LoyaltyCard::class.java)
                        card.id = uuid
                        card.cardName = cardNameArg
                        card.cardNumber = cardNumberArg
                        card.userId = runtimeConfig.userId
                    },
                    {
                        emitter.onNext(uuid)
                        emitter.onCompleted()
                        realm.close()
                    },
                    {
                        emitter.onError(it)
                        realm.close()
                    })
        }, Emitter.BackpressureMode.LATEST)
    }

    // Any exception thrown inside the transaction block reaches the error callback and so the
    // subscriber's onError.
    fun deleteCard(cardId: String): Observable<Unit> {
        val realm = Realm.getDefaultInstance()
        return Observable.fromEmitter<Unit>({ emitter ->
            realm.executeTransactionAsync(
                    { bgRealm ->
                        val objectToDelete = bgRealm.where(LoyaltyCard::class.java).equalTo("id", cardId).findFirst()
                        objectToDelete.deleteFromRealm()
                    }, {
                emitter.onNext(Unit)
                emitter.onCompleted()
                realm.close()
            },
                    {
                        emitter.onError(it)
                        realm.close()
                    })
        }, Emitter.BackpressureMode.LATEST)
    }

    // Only name and number change; the card's id and userId stay as stored.
    fun editCard(cardId: String, cardName: String, cardNumber: String): Observable<Unit> {
        val realm = Realm.getDefaultInstance()
        return Observable.fromEmitter<Unit>({ emitter ->
            realm.executeTransactionAsync(
                    { bgRealm ->
                        val card = bgRealm.where(LoyaltyCard::class.java).equalTo("id", cardId).findFirst()
                        card.cardName = cardName
                        card.cardNumber = cardNumber
                    }, {
                emitter.onNext(Unit)
                emitter.onCompleted()
                realm.close()
            },
                    {
                        emitter.onError(it)
                        realm.close()
                    })
        }, Emitter.BackpressureMode.LATEST)
    }

    fun getBarcodeBitmapForNumber(width: Int, height: Int, cardNumber: String): Single<Bitmap> {
        return Observable.just(cardNumber).map { number ->
            val hintsMap = EnumMap<EncodeHintType, String>(EncodeHintType::class.java)
            hintsMap[EncodeHintType.CHARACTER_SET] = "UTF-8"

            // The format is chosen by length: 13 characters gives EAN-13, 8 gives EAN-8, and
            // anything else gives CODE_128. A number that is no valid EAN is drawn as CODE_128.
            val format = when {
                number.length == 13 -> BarcodeFormat.EAN_13
                number.length == 8 -> BarcodeFormat.EAN_8
                else -> BarcodeFormat.CODE_128
            }

            // ZXing's EAN writers throw IllegalArgumentException for content they reject; if the
            // CODE_128 retry throws as well, the Single fails with that error.
            val matrix = try {
                MultiFormatWriter()
                    .encode(number, format,
                            width, height, hintsMap)
            } catch (e: IllegalArgumentException) {
                MultiFormatWriter().encode(number, BarcodeFormat.CODE_128, width, height, hintsMap)
            }
            // The matrix can differ from the requested size, so the buffer and bitmap use its own
            // dimensions.
            val matrixWidth = matrix.getWidth()
            val matrixHeight = matrix.getHeight()
            val pixels = IntArray(matrixWidth * matrixHeight)
            for (y in 0..matrixHeight - 1) {
                // Row-major layout: in a 300-wide matrix, (5, 2) lands at 2 * 300 + 5 = 605,
                // matching the stride given to setPixels.
                val offset = y * matrixWidth
                for (x in 0..matrixWidth - 1) {
                    // -0x1000000 is opaque black (0xFF000000) for set modules; -0x1 is opaque
                    // white.
                    pixels[offset + x] = if (matrix.get(x, y)) -0x1000000 else -0x1
                }
            }
            val bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)
            bitmap
        }.toSingle()
    }
}
