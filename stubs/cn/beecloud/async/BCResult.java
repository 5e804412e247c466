// Stand-in for the BeeCloud payment SDK (not served): the result a payment request answers with.
package cn.beecloud.async;

public interface BCResult {
}
