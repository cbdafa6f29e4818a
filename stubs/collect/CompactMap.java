// Stand-in for androidx.collection's SimpleArrayMap; hands on to java.util.HashMap.
package collect;

import java.util.HashMap;

public class CompactMap<K, V> extends HashMap<K, V> {
}
