// Stand-in for the host activity's back-press event handed to a modal.
package activity;

public class BackPressEvent {
}
