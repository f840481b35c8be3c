/*
 * Declares no members of its own, so implementers only need to meet the AdViewHost contract.
 */
package ads.core;

public interface NativeAdApi extends AdViewHost {
}
