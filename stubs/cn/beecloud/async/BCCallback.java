// Stand-in for the BeeCloud payment SDK (not served): receives the answer of a payment request.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
