package com.e1c.g5.datalayer.typemirrors.spi

import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMirror
import com.e1c.g5.datalayer.typemirrors.TypeMirror

interface IToBasePrimitiveValueConverter {
    /** The mirror of a type value. */
    fun getType(value: Any): TypeMirror

    fun getInteger(value: Any): Int

    fun getLong(value: Any): Long

    fun toBase(typeMirror: PrimitiveTypeMirror, value: Any?): Any?
}

interface IFromBasePrimitiveValueConverter {
    fun fromBase(typeMirror: PrimitiveTypeMirror, value: Any?): Any?
}

/**
 * For hosts whose primitive values are already base values: only a type value becomes its mirror.
 */
abstract class PassThroughToBasePrimitiveValueConverterBase : IToBasePrimitiveValueConverter {
    override fun toBase(typeMirror: PrimitiveTypeMirror, value: Any?): Any? =
        if (typeMirror is PrimitiveTypeMirror.Type) getType(value!!) else value
}
