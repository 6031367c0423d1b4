package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMirror
import com.e1c.g5.datalayer.typemirrors.TypeMirror
import com.e1c.g5.datalayer.typemirrors.spi.IFromBasePrimitiveValueConverter
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5rt.types.IG5Type

/**
 * G5's primitive values are base values already; only a type value goes back from its mirror to its G5 type.
 */
internal class G5FromBasePrimitiveValueConverter(
    private val typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>
) : IFromBasePrimitiveValueConverter {

    override fun fromBase(typeMirror: PrimitiveTypeMirror, value: Any?): Any? =
        if (typeMirror is PrimitiveTypeMirror.Type) typeMirrorRegistry.getHostType(value as TypeMirror) else value
}
