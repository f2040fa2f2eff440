// Stand-in for BeeCloud's BCCallback (outside payment service, not run here): the payment outcome.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
