/*
 * Builds a BaseValueConverter for G5 types by wiring G5 primitive converters to the registry and
 * combining three structural value factory providers. The shared DATALAYER_BUILTIN_PROVIDER is
 * built once and included in every converter this function creates.
 */
@file:JvmName("G5BaseValueConverter")

package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter
import com.e1c.g5.datalayer.typemirrors.CompoundStructuralValueFactoryProvider
import com.e1c.g5.datalayer.typemirrors.SimpleStructuralValueFactoryProvider
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5.datalayer.typemirrors.spi.IValueTypeResolver
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.base.TimeZoneG5Type
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads

/**
 * Maps only TimeZoneG5Type.INSTANCE to its structural value factory.
 */
public val DATALAYER_BUILTIN_PROVIDER: SimpleStructuralValueFactoryProvider<IG5Type> = SimpleStructuralValueFactoryProvider(
    mapOf(TimeZoneG5Type.INSTANCE to TimeZoneG5StructuralValueFactory)
)

@JvmName("create")
@JvmOverloads
public fun createBaseValueConverterFromG5Type(
    structureLayoutProvider: IStructureLayoutExProvider,
    typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>,
    additionalStructuralValueFactoryProvider: IStructuralValueFactoryProvider<IG5Type>,
    valueTypeResolver: IValueTypeResolver<IG5Type> = G5ValueTypeResolver
): BaseValueConverter<IG5Type> {
    // Both primitive converters share the caller's registry, so type mirrors resolve the same way
    // in each direction.
    val fromPrimitiveValueConverter = G5FromBasePrimitiveValueConverter(typeMirrorRegistry)
    val toPrimitiveValueConverter = G5ToBasePrimitiveValueConverter(typeMirrorRegistry)
    // The list places the built-in provider first, the caller's provider second and the
    // layout-based G5 provider last.
    val structuralValueFactoryProvider = CompoundStructuralValueFactoryProvider(
        listOf(
            DATALAYER_BUILTIN_PROVIDER,
            additionalStructuralValueFactoryProvider,
            G5StructuralValueFactoryProvider(structureLayoutProvider)
        )
    )

    return BaseValueConverter(
        valueTypeResolver,
        typeMirrorRegistry,
        fromPrimitiveValueConverter,
        toPrimitiveValueConverter,
        structuralValueFactoryProvider
    )
}
