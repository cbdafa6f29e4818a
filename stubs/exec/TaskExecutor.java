// Stand-in for a renamed library executor type.
package exec;

public interface TaskExecutor {
}
