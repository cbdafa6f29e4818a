// Stand-in for androidx.dynamicanimation's SpringForce: a damped spring pulling toward finalPosition.
package dynamics;

import physics.MotionState;

public class SpringSpec {
    public double finalPosition;
    public double stiffness = 1500.0;
    public double dampingRatio = 0.5;
    /** Distance and speed (per second) under which the spring counts as at rest; one pixel's worth. */
    public double valueThreshold = 0.75;
    public double velocityThreshold = 0.75 * 62.5;

    public SpringSpec(double finalPosition) {
        this.finalPosition = finalPosition;
    }

    /** Where a unit mass at position, moving at velocity (per second), is after deltaMillis: the exact solution. */
    public MotionState step(double position, double velocity, long deltaMillis) {
        double t = deltaMillis / 1000.0;
        double w0 = Math.sqrt(stiffness);
        double z = dampingRatio;
        double x0 = position - finalPosition;
        double x;
        double v;
        if (z > 1.0) {
            double root = w0 * Math.sqrt(z * z - 1.0);
            double g1 = -z * w0 - root;
            double g2 = -z * w0 + root;
            double b = (g1 * x0 - velocity) / (g1 - g2);
            double a = x0 - b;
            double e1 = Math.exp(g1 * t);
            double e2 = Math.exp(g2 * t);
            x = a * e1 + b * e2;
            v = a * g1 * e1 + b * g2 * e2;
        } else if (z == 1.0) {
            double b = velocity + w0 * x0;
            double e = Math.exp(-w0 * t);
            x = (x0 + b * t) * e;
            v = (b - w0 * (x0 + b * t)) * e;
        } else {
            double wd = w0 * Math.sqrt(1.0 - z * z);
            double b = (velocity + z * w0 * x0) / wd;
            double e = Math.exp(-z * w0 * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            x = e * (x0 * cos + b * sin);
            v = e * (-z * w0 * (x0 * cos + b * sin) + wd * (b * cos - x0 * sin));
        }
        return new MotionState((float) (x + finalPosition), (float) v);
    }
}
