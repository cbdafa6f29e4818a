// Stand-in for androidx.dynamicanimation's MassState: a position and a speed.
package physics;

public final class MotionState {
    public float position;
    public float speed;

    public MotionState(float position, float speed) {
        this.position = position;
        this.speed = speed;
    }
}
