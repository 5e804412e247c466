// Stand-in for the app maker's common.android.library.ext.PropertyDelegates: activity properties
// read from the intent extras.
package common.android.library.ext

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

object PropertyDelegates {
    fun stringExtra(key: String): ReadOnlyProperty<Activity, String?> =
        object : ReadOnlyProperty<Activity, String?> {
            override fun getValue(thisRef: Activity, property: KProperty<*>): String? =
                thisRef.intent?.getStringExtra(key)
        }
}
