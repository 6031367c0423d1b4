/*
 * Defines one prebuilt Plain mirror for the G5 time-zone type, in the G5 system with global
 * visibility and no own name. It has a single field whose domain is an unlimited-length string
 * that is not generated.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.misc.ShortName
import com.e1c.g5.datalayer.typemirrors.Length
import com.e1c.g5.datalayer.typemirrors.StringTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.StructuralTypeFieldData
import com.e1c.g5.datalayer.typemirrors.StructuralTypeMirror.Named
import com.e1c.g5.datalayer.typemirrors.TypeMirrorDomain
import com.e1c.g5.datalayer.types.misc.stdEnName
import com.e1c.g5.datalayer.types.misc.stdRuName
import com.e1c.g5.datalayer.types.name
import com.e1c.g5.datalayer.types.nameRu
import com.e1c.g5rt.types.base.TimeZoneG5Type
import com.e1c.g5rt.types.utils.VisibilityScope

/**
 * Being a top-level val, this mirror is built once at class initialisation, which reads
 * G5_TYPE_MAP and the time-zone type's singleton INSTANCE.
 */
val TIME_ZONE_G5_TYPE_MIRROR = Named.Plain(
    systemId = "G5",
    name = TimeZoneG5Type.INSTANCE.name,
    nameRu = TimeZoneG5Type.INSTANCE.nameRu,
    ownName = null,
    typeMirrorId = TimeZoneG5Type.INSTANCE.uniqueId,
    fields = listOf(
        StructuralTypeFieldData(
            name = ShortName.stdEnName("Name"),
            nameRu = ShortName.stdRuName("Имя"),
            nestedDomain = TypeMirrorDomain.create(
                typeMap = G5_TYPE_MAP,
                typeRuleSet = G5_TYPE_MAP.string,
                options = StringTypeDescriptor.create(length = Length.Unlimited, generated = false)
            ),
            restrictions = emptyList(),
        ),
    ),
    visibilityScope = VisibilityScope.GLOBAL
)
