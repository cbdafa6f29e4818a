// Stand-in for androidx.fragment's grouped special effects: the effects whose views get their final state together.
package effects;

import java.util.ArrayList;

public class EffectsGroup {
    public final ArrayList<EffectInfo> effects = new ArrayList<>();
}
