package testsupport

import android.os.Looper

import java.time.Duration

import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds; background (Rx io) work gets time in between.
 */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/**
 * Like waitUntil, but lets the main looper's clock run on by stepMs each round, so frames, animations,
 * queued snacks and delayed work move on.
 */
fun settle(stepMs: Long = 20, condition: () -> Boolean) = waitUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
    condition()
}

/**
 * Lets the snack on show time out and leave. The support library holds a snack that waits behind
 * another one only weakly, so a garbage collection can drop it before it shows: tests show one at a time.
 */
fun letSnackLeave() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
