/*
 * A closed family of primitive mirror kinds, one subclass named after each PrimitiveTypeNature.
 * Every subclass carries the same four values: a system id, English and Russian names, and the
 * mirror id that orders mirrors and keys registries. Converters choose their path by testing a
 * mirror's class; a Type mirror is the one they treat apart. PrimitiveTypeMap gathers one type
 * system's mirrors, keyed by nature, under a name.
 */
package com.e1c.g5.datalayer.typemirrors

import com.e1c.g5.datalayer.misc.LongName

/**
 * The natures match the subclasses of PrimitiveTypeMirror one for one by name and serve as the
 * keys of PrimitiveTypeMap.mirrors.
 */
enum class PrimitiveTypeNature {
    Null,
    Undefined,
    Boolean,
    Decimal,
    Duration,
    LocalDate,
    LocalTime,
    LocalDateTime,
    Instant,
    String,
    Binary,
    Type,
    Uuid
}

/**
 * Its nested String class hides kotlin.String inside it, so that one is written in full here.
 */
sealed class PrimitiveTypeMirror(
    val systemId: kotlin.String,
    val name: LongName,
    val nameRu: LongName,
    override val typeMirrorId: kotlin.String
) : TypeMirror() {
    class Null(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class Undefined(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class Boolean(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class Decimal(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class Duration(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class LocalDate(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class LocalTime(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class LocalDateTime(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class Instant(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class String(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class Binary(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    /**
     * The converters treat this kind apart from the others: its base value is a TypeMirror, and
     * coming back it becomes the registry's host type.
     */
    class Type(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)

    class Uuid(systemId: kotlin.String, name: LongName, nameRu: LongName, typeMirrorId: kotlin.String) :
        PrimitiveTypeMirror(systemId, name, nameRu, typeMirrorId)
}

/**
 * A type system's primitive mirrors, one per nature.
 */
class PrimitiveTypeMap(val name: String, val mirrors: Map<PrimitiveTypeNature, PrimitiveTypeMirror>) {
    /**
     * The same UnknownTypeMirror object for every map.
     */
    val unknown: TypeMirror get() = UnknownTypeMirror

    /**
     * getValue throws NoSuchElementException when the map has no String entry.
     */
    val string: PrimitiveTypeMirror get() = mirrors.getValue(PrimitiveTypeNature.String)
}
