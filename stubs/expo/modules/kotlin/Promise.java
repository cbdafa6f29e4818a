// Stand-in for Expo's Promise, kept for pending connection calls.
package expo.modules.kotlin;

import bridge.CallPromise;

public interface Promise extends CallPromise {
}
