// Stand-in for the maker's Kotlin extras library (common.ktx.extras.delegate): an Activity property
// read from the starting intent's extra of that key, or the default when it has none.
package common.ktx.extras.delegate

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T> bundle(key: String, default: T): ReadOnlyProperty<Activity, T> = object : ReadOnlyProperty<Activity, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T =
        thisRef.intent?.extras?.get(key) as? T ?: default
}
