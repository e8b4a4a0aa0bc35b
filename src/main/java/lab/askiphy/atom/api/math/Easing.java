package lab.askiphy.atom.api.math;

/**
 * Standard easing curves: each maps 0 to 0 and 1 to 1.
 */
public enum Easing {
    LINEAR {
        @Override public float apply(float t) { return t; }
    },
    IN_QUAD {
        @Override public float apply(float t) { return t * t; }
    },
    IN_EXPO {
        // At t = 0 the formula gives 2^-10, about 0.001, so 0 is returned exactly.
        @Override public float apply(float t) { return t == 0 ? 0 : (float) Math.pow(2, 10 * t - 10); }
    },
    OUT_EXPO {
        // At t = 1 the formula gives 1 - 2^-10, so 1 is returned exactly.
        @Override public float apply(float t) { return t == 1 ? 1 : 1 - (float) Math.pow(2, -10 * t); }
    },
    /** Pulls back below 0 before it moves towards 1. */
    IN_BACK {
        @Override public float apply(float t) {
            final float c1 = 1.70158f;
            // At t = 1: 2.70158 - 1.70158 = 1. The result is below 0 while t < c1 / (c1 + 1),
            // about 0.63.
            return (c1 + 1) * t * t * t - c1 * t * t;
        }
    },
    /** Overshoots 1 and settles on it with a decaying spring. */
    OUT_ELASTIC {
        @Override public float apply(float t) {
            // The formula only approaches the endpoints, so they are returned exactly.
            if (t == 0 || t == 1) return t;
            return (float) (Math.pow(2, -10 * t) * Math.sin((t * 10 - 0.75) * (2 * Math.PI / 3)) + 1);
        }
    };

    public abstract float apply(float t);
}
