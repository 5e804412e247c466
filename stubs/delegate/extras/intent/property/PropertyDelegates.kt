// Stand-in for the maker's intent-extra property delegates: a screen property read from its
// launching intent's extras.
package delegate.extras.intent.property

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

object PropertyDelegates {
    /** The Int extra key of the activity's intent, or default when it has none. */
    fun intDelegate(key: String, default: Int): ReadOnlyProperty<Activity, Int?> =
        object : ReadOnlyProperty<Activity, Int?> {
            override fun getValue(thisRef: Activity, property: KProperty<*>): Int? =
                thisRef.intent?.getIntExtra(key, default) ?: default
        }
}
