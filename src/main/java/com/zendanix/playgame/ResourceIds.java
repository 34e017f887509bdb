package com.zendanix.playgame;

/**
 * Resource ids that library-style views read without importing R directly.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Styleable {

        /** Attributes of BlurringView: blurRadius, cornerRadius, downsampleFactor, overlayColor. */
        public static final int[] PxBlurringView = R.styleable.PxBlurringView;

        private Styleable() {
        }
    }
}
