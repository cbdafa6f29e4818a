// Stand-in for a renamed library configuration object.
package I1;

public class c_2 {
}
