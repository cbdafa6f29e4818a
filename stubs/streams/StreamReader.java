// Stand-in for a renamed stream reader that consumes one frame at a time.
package streams;

public interface StreamReader {
    void consume(frames.Frame frame);
}
