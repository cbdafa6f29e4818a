// Stand-in for the renamed host promise kept for pending connection calls.
package R6;

import bridge.CallPromise;

public interface o_2 extends CallPromise {
}
