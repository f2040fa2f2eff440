// Stand-in for BeeCloud's BCResult (outside payment service, not run here).
package cn.beecloud.async;

public interface BCResult {
}
