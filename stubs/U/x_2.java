// Stand-in for the renamed no-argument task type that delegateTask runs.
package U;

import kotlin.jvm.functions.Function0;

public interface x_2 extends Function0<Object> {
}
