// Stand-in for DSBridge's wendu.dsbridge.CompletionHandler: hands an asynchronous result back to the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
