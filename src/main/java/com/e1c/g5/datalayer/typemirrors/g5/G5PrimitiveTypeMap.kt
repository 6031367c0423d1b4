/*
 * Builds a lookup table from each primitive type nature to a mirror that describes the matching G5
 * runtime simple type. G5_TYPE_MAP passes each runtime singleton, together with a mirror
 * constructor, to mirrorFromG5Type, which copies the type's name, nameRu and uniqueId into a new
 * mirror. All mirrors are created once, when the top-level property is initialized.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMap
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMirror
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeNature
import com.e1c.g5.datalayer.types.name
import com.e1c.g5.datalayer.types.nameRu
import com.e1c.g5rt.types.G5SimpleType
import com.e1c.g5rt.types.base.BooleanG5Type
import com.e1c.g5rt.types.base.BytesG5Type
import com.e1c.g5rt.types.base.DateG5Type
import com.e1c.g5rt.types.base.DateTimeG5Type
import com.e1c.g5rt.types.base.DurationG5Type
import com.e1c.g5rt.types.base.InstantG5Type
import com.e1c.g5rt.types.base.NullG5Type
import com.e1c.g5rt.types.base.NumberG5Type
import com.e1c.g5rt.types.base.StringG5Type
import com.e1c.g5rt.types.base.TimeG5Type
import com.e1c.g5rt.types.base.TypeG5Type
import com.e1c.g5rt.types.base.UndefinedG5Type
import com.e1c.g5rt.types.base.UuidG5Type

/**
 * Holds thirteen entries, each with a distinct key. Some runtime types sit under differently named
 * natures: Decimal uses NumberG5Type, LocalDate uses DateG5Type, Binary uses BytesG5Type. With
 * mapOf, a repeated key would silently keep only the last pair.
 */
val G5_TYPE_MAP = PrimitiveTypeMap(
    "G5TypeMap",
    mapOf(
        PrimitiveTypeNature.Null to mirrorFromG5Type(NullG5Type.INSTANCE, PrimitiveTypeMirror::Null),
        PrimitiveTypeNature.Undefined to mirrorFromG5Type(UndefinedG5Type.INSTANCE, PrimitiveTypeMirror::Undefined),
        PrimitiveTypeNature.Boolean to mirrorFromG5Type(BooleanG5Type.INSTANCE, PrimitiveTypeMirror::Boolean),
        PrimitiveTypeNature.Decimal to mirrorFromG5Type(NumberG5Type.INSTANCE, PrimitiveTypeMirror::Decimal),
        PrimitiveTypeNature.Duration to mirrorFromG5Type(DurationG5Type.INSTANCE, PrimitiveTypeMirror::Duration),
        PrimitiveTypeNature.LocalDate to mirrorFromG5Type(DateG5Type.INSTANCE, PrimitiveTypeMirror::LocalDate),
        PrimitiveTypeNature.LocalTime to mirrorFromG5Type(TimeG5Type.INSTANCE, PrimitiveTypeMirror::LocalTime),
        PrimitiveTypeNature.LocalDateTime to mirrorFromG5Type(DateTimeG5Type.INSTANCE, PrimitiveTypeMirror::LocalDateTime),
        PrimitiveTypeNature.Instant to mirrorFromG5Type(InstantG5Type.INSTANCE, PrimitiveTypeMirror::Instant),
        PrimitiveTypeNature.String to mirrorFromG5Type(StringG5Type.INSTANCE, PrimitiveTypeMirror::String),
        PrimitiveTypeNature.Binary to mirrorFromG5Type(BytesG5Type.INSTANCE, PrimitiveTypeMirror::Binary),
        PrimitiveTypeNature.Type to mirrorFromG5Type(TypeG5Type.INSTANCE, PrimitiveTypeMirror::Type),
        PrimitiveTypeNature.Uuid to mirrorFromG5Type(UuidG5Type.INSTANCE, PrimitiveTypeMirror::Uuid),
    )
)

/**
 * Every mirror gets the constant "G5" as its first argument. For example, StringG5Type.INSTANCE
 * with PrimitiveTypeMirror::String yields PrimitiveTypeMirror.String("G5", name, nameRu,
 * uniqueId). Because name and nameRu share the LongName type, swapping them would still compile.
 */
private fun mirrorFromG5Type(
    type: G5SimpleType,
    factory: (String, LongName, LongName, String) -> PrimitiveTypeMirror,
): PrimitiveTypeMirror = factory("G5", type.name, type.nameRu, type.uniqueId)
