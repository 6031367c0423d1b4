/*
 * Turns host values into base values and back, with the host's behaviour supplied as interfaces: a
 * resolver finds a value's host type, the registry maps it to a mirror, primitive mirrors go
 * through the primitive converters, and any other mirror goes through a structural factory. toBase
 * recurses over a factory's field values and yields nested mirror–value pairs. fromBase walks that
 * same nesting and rebuilds each level with the factory's create. The two provider classes combine
 * factory lookups for the converter.
 */
package com.e1c.g5.datalayer.typemirrors

import com.e1c.g5.datalayer.typemirrors.spi.IFromBasePrimitiveValueConverter
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactory
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider
import com.e1c.g5.datalayer.typemirrors.spi.IToBasePrimitiveValueConverter
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5.datalayer.typemirrors.spi.IValueTypeResolver

/**
 * Converts a host's values to base values, each paired with its mirror, and back. A structural value's
 * base value is the list of its fields' base values.
 */
class BaseValueConverter<T>(
    private val valueTypeResolver: IValueTypeResolver<T>,
    private val typeMirrorRegistry: ITypeMirrorRegistry<T>,
    private val fromPrimitiveValueConverter: IFromBasePrimitiveValueConverter,
    private val toPrimitiveValueConverter: IToBasePrimitiveValueConverter,
    private val structuralValueFactoryProvider: IStructuralValueFactoryProvider<T>
) {
    fun toBase(value: Any?): Pair<TypeMirror, Any?> {
        // getTypeMirror throws IllegalArgumentException when the resolved host type has no mirror.
        val typeMirror = typeMirrorRegistry.getTypeMirror(valueTypeResolver.getType(value))
        // Every mirror that is not primitive is treated as structural: each field value becomes
        // its own pair, so nested structures become nested lists of pairs.
        return typeMirror to when (typeMirror) {
            is PrimitiveTypeMirror -> toPrimitiveValueConverter.toBase(typeMirror, value)
            else -> getFactory(typeMirror).getFieldValues(value!!).map { toBase(it) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun fromBase(baseValue: Pair<TypeMirror, Any?>): Any? {
        // Expects exactly the shape toBase produces: a primitive value, or a list of pairs for a
        // structural mirror.
        val (typeMirror, value) = baseValue
        return when (typeMirror) {
            is PrimitiveTypeMirror -> fromPrimitiveValueConverter.fromBase(typeMirror, value)
            else -> getFactory(typeMirror).create((value as List<Pair<TypeMirror, Any?>>).map { fromBase(it) })
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getFactory(typeMirror: TypeMirror): IStructuralValueFactory {
        // The mirror is mapped back to its host type through the registry, and the cast to T is
        // unchecked.
        val hostType = typeMirrorRegistry.getHostType(typeMirror) as T
        // A structural type with no factory is refused with IllegalArgumentException, in both
        // directions.
        return structuralValueFactoryProvider.findFactory(hostType)
            ?: throw IllegalArgumentException("No structural value factory for type $hostType")
    }
}

class SimpleStructuralValueFactoryProvider<T>(
    private val factories: Map<T, IStructuralValueFactory>
) : IStructuralValueFactoryProvider<T> {
    /**
     * Null for a type the map does not hold.
     */
    override fun findFactory(type: T): IStructuralValueFactory? = factories[type]
}

/** Asks each provider in turn; the first factory found wins. */
class CompoundStructuralValueFactoryProvider<T>(
    private val providers: List<IStructuralValueFactoryProvider<T>>
) : IStructuralValueFactoryProvider<T> {
    /**
     * Null when the list is empty or every provider answers null.
     */
    override fun findFactory(type: T): IStructuralValueFactory? = providers.firstNotNullOfOrNull { it.findFactory(type) }
}
