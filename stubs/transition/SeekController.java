// Stand-in for androidx.transition's seek controller: the transition it seeks and its play time.
package transition;

public class SeekController {
    public final SeekableTransition transition;
    public long currentPlayTime;
    public Runnable resetToStartState;

    public SeekController(SeekableTransition transition) {
        this.transition = transition;
    }
}
