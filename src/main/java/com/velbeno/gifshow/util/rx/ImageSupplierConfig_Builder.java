/*
 * Abstract builder base holding a Guava joiner that separates parts with ", " and skips nulls,
 * plus an enum of two properties whose toString returns the property name.
 */
package com.velbeno.gifshow.util.rx;

import com.google.common.base.Joiner;

abstract class ImageSupplierConfig_Builder {
    private static final Joiner separatorJoiner = Joiner.on(", ").skipNulls();

    private enum Property {
        OUTPUT_FILE("outputFile"),
        GALLERY_TITLE_ID("galleryTitleId");

        private final String name;

        private Property(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {
            return this.name;
        }
    }
}
