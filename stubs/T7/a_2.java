// Stand-in for the renamed kotlin.jvm.functions.Function0.
package T7;

import kotlin.jvm.functions.Function0;

public interface a_2<R> extends Function0<R> {
}
