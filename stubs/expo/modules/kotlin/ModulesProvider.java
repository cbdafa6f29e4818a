// Stand-in for Expo's ModulesProvider: the interface the generated modules list implements.
package expo.modules.kotlin;

public interface ModulesProvider {
}
