package com.e1c.g5.datalayer.types

import com.e1c.g5rt.types.IG5Type

/**
 * The G5 types a value may have, with the qualifiers of those that take one. No types means any type.
 */
class TypeDomain private constructor(
    val typesSet: Set<IG5Type>,
    val qualifiers: Map<QualifiedType, ITypeQualifier>
) {
    val types: Collection<IG5Type> get() = typesSet

    companion object {
        val UNKNOWN: TypeDomain = TypeDomain(emptySet(), emptyMap())

        fun create(types: Set<IG5Type>, qualifiers: List<ITypeQualifier>): TypeDomain =
            TypeDomain(types, qualifiers.associateBy { it.qualifiedType })
    }
}
