/*
 * Converts G5 values toward base primitives, resolving each value's type mirror through the
 * registry. Integer and long extraction are not supported.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.typemirrors.TypeMirror
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5.datalayer.typemirrors.spi.PassThroughToBasePrimitiveValueConverterBase
import com.e1c.g5rt.types.IG5Type

internal class G5ToBasePrimitiveValueConverter(
    private val typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>
) : PassThroughToBasePrimitiveValueConverterBase() {

    /**
     * The value must be an IG5Type, or the cast throws ClassCastException.
     */
    override fun getType(value: Any): TypeMirror {
        return typeMirrorRegistry.getTypeMirror(value as IG5Type)
    }

    /**
     * The Nothing return type means this call never returns normally.
     */
    override fun getInteger(value: Any): Nothing {
        throw UnsupportedOperationException()
    }

    override fun getLong(value: Any): Nothing {
        throw UnsupportedOperationException()
    }
}
