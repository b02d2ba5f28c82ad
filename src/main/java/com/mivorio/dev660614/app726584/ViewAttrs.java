package com.mivorio.dev660614.app726584;

final class ViewAttrs {

    /**
     * The widgets' styleables; index 0 of each is the attribute the widget reads.
     */
    static final class Styleable {
        static final int[] TintableImageView = R.styleable.TintableImageView;
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
    }
}
