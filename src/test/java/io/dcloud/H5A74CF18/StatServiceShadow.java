package io.dcloud.H5A74CF18;

import android.content.ContentResolver;
import android.content.UriPermission;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric's ContentResolver plus the outgoing persisted URI permissions (none here), which
 * Baidu statistics (StatService) reads on a background thread; Robolectric leaves them unshadowed.
 */
@Implements(ContentResolver.class)
public class StatServiceShadow extends ShadowContentResolver {
    /**
     * Always empty, so the background reader gets a result instead of an unimplemented call.
     */
    @Implementation
    protected List<UriPermission> getOutgoingPersistedUriPermissions() {
        return Collections.emptyList();
    }
}
