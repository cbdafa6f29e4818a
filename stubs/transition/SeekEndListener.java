// Stand-in for androidx.transition's end listener on a seek controller's spring.
package transition;

public class SeekEndListener {
    public final SeekController controller;

    public SeekEndListener(SeekController controller) {
        this.controller = controller;
    }
}
