// Stand-in for a renamed stream frame.
package frames;

public class Frame {
}
