// Stand-in for a renamed library owner object.
package I1;

public class d_2 {
}
