// Stand-in for the app maker's Kotlin extensions in common.android.library.ext (a file facade):
// click handling on views (with an optional guard against repeated taps) and an intent-extra
// property delegate for activities.
package common.android.library.ext

import android.app.Activity
import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private const val DEBOUNCE_MS = 1000L
/** views marked by debounceClick() -> the time of their last accepted tap (0 none yet) */
private val lastTaps = WeakHashMap<View, Long>()

/** Calls block on each tap; after debounceClick(), taps within a second of the last one are ignored. */
fun View.onClick(block: (View) -> Unit) {
    setOnClickListener { v ->
        val last = lastTaps[v]
        if (last != null) {
            val now = SystemClock.elapsedRealtime()
            if (last > 0 && now - last < DEBOUNCE_MS) return@setOnClickListener
            lastTaps[v] = now
        }
        block(v)
    }
}

/** Marks the view so that its onClick ignores repeated taps. */
fun View.debounceClick(): View? {
    lastTaps[this] = 0L
    return this
}

/** The activity's intent extra of this key (of the default's type), or the default when absent. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> intentExtra(key: String, default: T): ReadOnlyProperty<Activity, T> =
    object : ReadOnlyProperty<Activity, T> {
        override fun getValue(thisRef: Activity, property: KProperty<*>): T =
            (thisRef.intent?.extras?.get(key) as? T) ?: default
    }
