// Stand-in for the maker's reactive.core DisposableContainer: a CompositeDisposable-like holder.
package reactive.core.disposables;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableContainer implements Disposable {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
