package com.e1c.g5.datalayer.typemirrors

import com.e1c.g5.datalayer.misc.nanooptimizations.DenseSortedSet

/**
 * The mirrors a value may have, with the descriptors of those that take one.
 */
class TypeMirrorDomain private constructor(
    val typeMap: PrimitiveTypeMap,
    val typeSet: DenseSortedSet<TypeMirror>,
    val descriptors: List<TypeDescriptor>
) {
    val types: Collection<TypeMirror> get() = typeSet

    companion object {
        fun create(
            typeMap: PrimitiveTypeMap,
            allowedTypes: DenseSortedSet<TypeMirror>,
            descriptors: List<TypeDescriptor>
        ): TypeMirrorDomain = TypeMirrorDomain(typeMap, allowedTypes, descriptors)

        /** A domain of one type, with its descriptor if it has one. */
        fun create(typeMap: PrimitiveTypeMap, typeRuleSet: TypeMirror, options: TypeDescriptor?): TypeMirrorDomain =
            TypeMirrorDomain(typeMap, DenseSortedSet.of(typeRuleSet), listOfNotNull(options))
    }
}
