/*
 * Holds one lazily created shared instance; getInstance checks again while holding the class lock,
 * so racing threads build only one instance.
 */
package com.baidu.wallet.login;

public final class InstanceHolder {
    private static InstanceHolder instance;

    private InstanceHolder() {
    }

    public static InstanceHolder getInstance() {
        if (instance == null) {
            synchronized (InstanceHolder.class) {
                if (instance == null) {
                    instance = new InstanceHolder();
                }
            }
        }
        return instance;
    }

}
