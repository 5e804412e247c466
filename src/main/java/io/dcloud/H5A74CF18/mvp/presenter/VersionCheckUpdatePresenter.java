/*
 * Declares only the update-check view contract, whose view supplies a DisposableContainer.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import reactive.core.disposables.DisposableContainer;

public class VersionCheckUpdatePresenter {

    public interface CheckUpdateView {
        DisposableContainer getDisposable();
    }
}
