// Stand-in for react-native-screens' fragment wrapper interface.
package screens;

public interface ScreenFragmentWrapper {
}
