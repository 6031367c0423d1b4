/*
 * Converts type domains in both directions between the host model (TypeDomain with IG5Type sets
 * and per-kind qualifiers) and the mirror model (TypeMirrorDomain with TypeMirror sets and
 * TypeDescriptors). Host-to-mirror translation resolves each host type to a mirror through a
 * registry or a provider lambda and collects the mirrors in a DenseSortedSet builder. For string,
 * decimal and binary mirrors, getQualifiedType picks the qualifier key and translateQualifier
 * turns that qualifier into a descriptor. Mirror-to-host translation maps mirrors back through
 * getHostType and descriptors through translateDescriptor. An empty host domain corresponds to a
 * domain holding only the unknown mirror.
 */
@file:JvmName("TypeDomainUtils")

package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.misc.nanooptimizations.DenseSortedSet
import com.e1c.g5.datalayer.typemirrors.BinaryTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.DecimalTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.Length
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMap
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMirror
import com.e1c.g5.datalayer.typemirrors.StringTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.TypeDescriptor
import com.e1c.g5.datalayer.typemirrors.TypeMirror
import com.e1c.g5.datalayer.typemirrors.TypeMirrorDomain
import com.e1c.g5.datalayer.typemirrors.UnknownTypeMirror
import com.e1c.g5.datalayer.typemirrors.lengthToInt
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5.datalayer.types.BytesTypeQualifier
import com.e1c.g5.datalayer.types.ITypeQualifier
import com.e1c.g5.datalayer.types.NumberTypeQualifier
import com.e1c.g5.datalayer.types.QualifiedType
import com.e1c.g5.datalayer.types.StringTypeQualifier
import com.e1c.g5.datalayer.types.TypeDomain
import com.e1c.g5rt.types.IG5Type

//
// g5 <-> typemirrors.
//

@Suppress("UNCHECKED_CAST")
fun translateTypeDomain(typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>, typeDomain: TypeDomain): TypeMirrorDomain {
    val typeMap = typeMirrorRegistry.typeMap
    // An empty host domain becomes a domain of just typeMap.unknown with null descriptors, and no
    // registry lookups happen.
    return if (typeDomain.typesSet.isEmpty()) {
        TypeMirrorDomain.create(typeMap, typeMap.unknown, null)
    } else {
        // The backing array has one slot per host type, since each type adds exactly one mirror.
        // The unchecked cast to a Comparable array is what the suppression covers.
        val builder = DenseSortedSet.IntrusiveBuilder(
            arrayOfNulls<TypeMirror?>(typeDomain.typesSet.size) as Array<Comparable<TypeMirror>?>
        )


        var descriptors: MutableList<TypeDescriptor>? = null
        for (type in typeDomain.types) {
            // A host type with no registered mirror aborts the whole translation.
            val typeMirror = typeMirrorRegistry.findTypeMirror(type)
                ?: throw IllegalArgumentException("Type domain contains unsupported in data layer type $type")
            builder.add(typeMirror)
            // For mirror kinds without a qualifier, getQualifiedType returns null and continue
            // skips the descriptor; the mirror is already added. For a string, decimal or binary
            // mirror, getValue throws if the domain has no qualifier of that kind. Example:
            // {String, Boolean} yields two mirrors and one string descriptor.
            val descriptor = translateQualifier(
                typeDomain.qualifiers.getValue(getQualifiedType(typeMirror) ?: continue)
            )
            // The list is created on the first descriptor only; a domain with no qualified kinds
            // passes an empty list to create.
            descriptors = descriptors?.apply { add(descriptor) } ?: mutableListOf(descriptor)
        }
        TypeMirrorDomain.create(
            typeMap = typeMap,
            allowedTypes = builder.build(),
            descriptors = descriptors ?: listOf(),
        )
    }

}

/**
 * Same steps as the registry-based translateTypeDomain, except that an unresolvable host type
 * returns null instead of throwing.
 */
@Suppress("UNCHECKED_CAST")
fun tryTranslateTypeDomain(typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>, typeDomain: TypeDomain): TypeMirrorDomain? {
    val typeMap = typeMirrorRegistry.typeMap
    return if (typeDomain.typesSet.isEmpty()) {
        TypeMirrorDomain.create(typeMap, typeMap.unknown, null)
    } else {
        val builder = DenseSortedSet.IntrusiveBuilder(
            arrayOfNulls<TypeMirror?>(typeDomain.typesSet.size) as Array<Comparable<TypeMirror>?>
        )


        var descriptors: MutableList<TypeDescriptor>? = null
        for (type in typeDomain.types) {
            val typeMirror = typeMirrorRegistry.findTypeMirror(type)
                ?: return null
            builder.add(typeMirror)
            val descriptor = translateQualifier(
                typeDomain.qualifiers.getValue(getQualifiedType(typeMirror) ?: continue)
            )
            descriptors = descriptors?.apply { add(descriptor) } ?: mutableListOf(descriptor)
        }
        TypeMirrorDomain.create(
            typeMap = typeMap,
            allowedTypes = builder.build(),
            descriptors = descriptors ?: listOf(),
        )
    }
}

/**
 * Inline variant where the caller supplies the type map and a lookup lambda instead of a registry;
 * the lambda's null result means an unsupported type.
 */
@Suppress("UNCHECKED_CAST")
inline fun translateTypeDomain(
    typeMap: PrimitiveTypeMap,
    typeDomain: TypeDomain,
    typeMirrorProvider: (IG5Type) -> TypeMirror?
): TypeMirrorDomain {
    return if (typeDomain.typesSet.isEmpty()) {
        TypeMirrorDomain.create(typeMap, typeMap.unknown, null)
    } else {
        val builder = DenseSortedSet.IntrusiveBuilder(
            arrayOfNulls<TypeMirror?>(typeDomain.typesSet.size) as Array<Comparable<TypeMirror>?>
        )


        var descriptors: MutableList<TypeDescriptor>? = null
        for (type in typeDomain.types) {
            val typeMirror = typeMirrorProvider(type)
                ?: throw IllegalArgumentException("Type domain contains unsupported in data layer type $type")
            builder.add(typeMirror)
            val descriptor = translateQualifier(
                typeDomain.qualifiers.getValue(getQualifiedType(typeMirror) ?: continue)
            )
            descriptors = descriptors?.apply { add(descriptor) } ?: mutableListOf(descriptor)
        }
        TypeMirrorDomain.create(
            typeMap = typeMap,
            allowedTypes = builder.build(),
            descriptors = descriptors ?: listOf(),
        )
    }
}

/**
 * Combines the throwing and null-returning forms; returnNullOnError decides which happens on the
 * first unresolvable type, and any types after it are not visited.
 */
@Suppress("UNCHECKED_CAST")
inline fun translateTypeDomain(
    typeMap: PrimitiveTypeMap,
    typeDomain: TypeDomain,
    typeMirrorProvider: (IG5Type) -> TypeMirror?,
    returnNullOnError: Boolean,
): TypeMirrorDomain? {
    if (typeDomain.typesSet.isEmpty()) {
        return TypeMirrorDomain.create(typeMap, typeMap.unknown, null)
    }
    val builder = DenseSortedSet.IntrusiveBuilder(
        arrayOfNulls<TypeMirror?>(typeDomain.typesSet.size) as Array<Comparable<TypeMirror>?>
    )


    var descriptors: MutableList<TypeDescriptor>? = null
    for (type in typeDomain.types) {
        val typeMirror = typeMirrorProvider(type)
        if (typeMirror == null) {
            if (returnNullOnError) {
                return null
            } else {
                throw IllegalArgumentException("Type domain contains unsupported in data layer type $type")
            }
        }
        builder.add(typeMirror)
        val descriptor = translateQualifier(
            typeDomain.qualifiers.getValue(getQualifiedType(typeMirror) ?: continue)
        )
        descriptors = descriptors?.apply { add(descriptor) } ?: mutableListOf(descriptor)
    }
    return TypeMirrorDomain.create(
        typeMap = typeMap,
        allowedTypes = builder.build(),
        descriptors = descriptors ?: listOf(),
    )
}

/**
 * Gives the qualifier key for the three mirror kinds that carry a descriptor, and null for every
 * other kind.
 */
fun getQualifiedType(typeMirror: TypeMirror): QualifiedType? {
    return when (typeMirror) {
        is PrimitiveTypeMirror.String -> QualifiedType.String
        is PrimitiveTypeMirror.Decimal -> QualifiedType.Number
        is PrimitiveTypeMirror.Binary -> QualifiedType.Bytes
        else -> null
    }
}

/**
 * A qualifier length of 0 means unlimited. Example: a string length of 10 gives Length.Limited(10,
 * fixed = false), because string lengths are never marked fixed here, while bytes keep their fixed
 * flag. Any other qualifier class throws IllegalStateException.
 */
fun translateQualifier(qualifier: ITypeQualifier): TypeDescriptor {
    return when (qualifier) {
        is StringTypeQualifier -> StringTypeDescriptor.create(
            length = if (qualifier.length == 0) Length.Unlimited else Length.Limited.create(qualifier.length, false),
            caseSensitive = qualifier.caseSensitive,
        )

        is NumberTypeQualifier -> DecimalTypeDescriptor.create(
            integerPartLength = qualifier.integerPartLength,
            fractionalPartLength = qualifier.fractionalPartLength,
        )

        is BytesTypeQualifier -> BinaryTypeDescriptor.create(
            length = if (qualifier.length == 0) Length.Unlimited else Length.Limited.create(qualifier.length, qualifier.fixed),
        )

        else -> throw IllegalStateException()
    }
}

/**
 * If any member is an UnknownTypeMirror, the result is TypeDomain.UNKNOWN and the other members
 * and descriptors are dropped. Otherwise each mirror's host type is cast to IG5Type, and that cast
 * fails if the registry returns another host type.
 */
fun translateTypeDomain(typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>, typeDomain: TypeMirrorDomain): TypeDomain {
    return if (typeDomain.typeSet.any { it is UnknownTypeMirror }) {
        TypeDomain.UNKNOWN
    } else {
        TypeDomain.create(
            typeDomain.types.map { typeMirrorRegistry.getHostType(it) as IG5Type }.toSet(),
            typeDomain.descriptors.map { translateDescriptor(it) }
        )
    }
}

/**
 * Mirror-to-host set translation; a set containing the unknown mirror maps to an empty set,
 * matching the empty-set case of the reverse overload.
 */
fun translateTypeSet(
    typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>,
    typeSet: Set<TypeMirror>
): Set<IG5Type> {
    return if (typeSet.any { it is UnknownTypeMirror }) {
        emptySet()
    } else {
        typeSet.asSequence().map { typeMirrorRegistry.getHostType(it) as IG5Type }.toSet()
    }
}


/**
 * Both translateTypeSet overloads take a Set, which erases to the same JVM signature, so this one
 * needs a distinct JVM name.
 */
@JvmName(name = "translateG5TypeSet")
fun translateTypeSet(typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>, typeSet: Set<IG5Type>): Set<TypeMirror> {
    // An empty host set stands for the unknown type, as in translateTypeDomain.
    return if (typeSet.isEmpty()) {
        setOf(typeMirrorRegistry.typeMap.unknown)
    } else {
        typeSet.asSequence().map { typeMirrorRegistry.getTypeMirror(it) }.toSet()
    }
}

/**
 * Inverse of translateQualifier: string lengths go through lengthToInt, and the decimal part
 * lengths are copied unchanged.
 */
fun translateDescriptor(descriptor: TypeDescriptor): ITypeQualifier = when (descriptor) {
    is StringTypeDescriptor -> StringTypeQualifier.create(lengthToInt(descriptor.length), descriptor.caseSensitive)
    is DecimalTypeDescriptor -> NumberTypeQualifier(descriptor.integerPartLength, descriptor.fractionalPartLength)
    is BinaryTypeDescriptor -> {
        // An unlimited binary length becomes length 0 and not fixed, which translateQualifier
        // reads back as unlimited. Example: Limited(16, fixed = true) gives BytesTypeQualifier(16,
        // true).
        val (length, fixed) = when (val length = descriptor.length) {
            is Length.Limited -> length.value to length.fixed
            Length.Unlimited -> 0 to false
        }
        BytesTypeQualifier(length, fixed)
    }

    else -> throw IllegalStateException()
}
