// Stand-in for the host's promise handed to module calls (React Native / Expo Promise).
package bridge;

public interface CallPromise {
    void resolve(Object value);

    void reject(String code, String message, Throwable cause);
}
