// Stand-in for Expo's ModulesProvider (renamed): the interface the generated modules list implements.
package R6;

public interface n_2 {
}
