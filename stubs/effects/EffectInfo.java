// Stand-in for androidx.fragment's SpecialEffectsInfo: the operation an effect belongs to.
package effects;

public class EffectInfo {
    public final Operation operation;

    public EffectInfo(Operation operation) {
        this.operation = operation;
    }
}
