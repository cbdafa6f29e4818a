// Stand-in for React Native's context-creation parameters: carries the JavaScript executor factory.
package init;

public class ContextInitParams {
    public final Object executorFactory;

    public ContextInitParams(Object executorFactory) {
        this.executorFactory = executorFactory;
    }
}
