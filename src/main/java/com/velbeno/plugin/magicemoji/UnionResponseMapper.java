/*
 * Error fallback for fetchUnionResponse: it ignores the error and returns the disk-cached union,
 * marked non-network.
 */
package com.velbeno.plugin.magicemoji;

import io.reactivex.functions.Function;

final class UnionResponseMapper implements Function {
    static final Function INSTANCE = new UnionResponseMapper();

    private UnionResponseMapper() {
    }

    @Override
    public final Object apply(Object t) {
        return MagicFaceCache.loadUnionFromCache();
    }
}
