package com.mivorio.dev660614.app726584;

final class AdConfig {

    /**
     * Where a banner stands.
     */
    enum Placement {
        CONTENT
    }
}
