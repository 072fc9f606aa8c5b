/*
 * Static factories that wrap the Android PathInterpolator constructors: one from any Path, one for
 * a quadratic Bézier with one control point, and one for a cubic Bézier with two.
 */
package interpolator;

import android.graphics.Path;
import android.view.animation.PathInterpolator;

public class PathInterpolators {

    public static PathInterpolator createFromPath(Path path) {
        return new PathInterpolator(path);
    }

    public static PathInterpolator createQuad(float f, float f2) {
        return new PathInterpolator(f, f2);
    }

    public static PathInterpolator createCubic(float f, float f2, float f3, float f4) {
        return new PathInterpolator(f, f2, f3, f4);
    }
}
