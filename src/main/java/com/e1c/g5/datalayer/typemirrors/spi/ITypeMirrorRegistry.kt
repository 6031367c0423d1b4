package com.e1c.g5.datalayer.typemirrors.spi

import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMap
import com.e1c.g5.datalayer.typemirrors.TypeMirror

/**
 * The host's mirrors of its types T, implemented by the host.
 */
interface ITypeMirrorRegistry<T> {
    val typeMap: PrimitiveTypeMap

    fun findTypeMirror(type: T): TypeMirror?

    fun getTypeMirror(type: T): TypeMirror =
        findTypeMirror(type) ?: throw IllegalArgumentException("No type mirror for type $type")

    fun getHostType(typeMirror: TypeMirror): Any
}

fun interface IValueTypeResolver<T> {
    fun getType(value: Any?): T
}
