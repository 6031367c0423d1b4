/*
 * Builds a named structural type mirror from a blueprint. Each blueprint field's type domain
 * becomes a TypeMirrorDomain, using the caller's typeMirrorProvider to map every type in it. The
 * blueprint's enum items and view name then decide which Named variant is returned. If the
 * provider cannot map any type, the whole build fails with IllegalArgumentException, so no partial
 * mirror is produced.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.misc.nanooptimizations.DenseSortedSet
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMap
import com.e1c.g5.datalayer.typemirrors.StructuralTypeFieldData
import com.e1c.g5.datalayer.typemirrors.StructuralTypeMirror.Named
import com.e1c.g5.datalayer.typemirrors.TypeMirror
import com.e1c.g5.datalayer.typemirrors.TypeMirrorDomain
import com.e1c.g5.datalayer.types.name
import com.e1c.g5.datalayer.types.nameRu
import com.e1c.g5rt.types.IG5InnerTypeSpec
import com.e1c.g5rt.types.IG5Type

fun createStructuralTypeMirror(
    typeMap: PrimitiveTypeMap,
    typeSystemId: String,
    blueprint: StructuralTypeMirrorBlueprint,
    typeMirrorProvider: (IG5Type) -> TypeMirror?
): Named {
    val fieldsData: List<StructuralTypeFieldData> = blueprint.fields.map { field ->
        val nestedDomain: TypeMirrorDomain = with(field.typeDomain) {
            // A field with no types gets a domain built from typeMap.unknown with no options
            // instead of an empty allowed set.
            if (typesSet.isEmpty()) {
                TypeMirrorDomain.create(
                    typeMap = typeMap,
                    typeRuleSet = typeMap.unknown,
                    options = null
                )
            } else {
                // The builder is presized to typesSet, while mirrors are added while walking
                // types, so both views of the domain are expected to hold the same types.
                val nestedBuilder = DenseSortedSet.intrusiveBuilder<TypeMirror>(typesSet.size)
                val nestedTypeDescriptors = types.mapNotNull { type ->
                    val mirror = typeMirrorProvider(type)
                        ?: throw IllegalArgumentException("Type domain contains unsupported in data layer type $type")
                    nestedBuilder.add(mirror)
                    // Every mapped mirror joins the allowed set, but only qualified ones yield a
                    // descriptor. For example, three types with one qualified give three allowed
                    // types and one descriptor.
                    val qualifiedType = getQualifiedType(mirror) ?: return@mapNotNull null
                    // Map.getValue throws if qualifiers has no entry for this qualified type, so
                    // the domain must hold a qualifier for each one.
                    translateQualifier(qualifiers.getValue(qualifiedType))
                }
                TypeMirrorDomain.create(
                    typeMap = typeMap,
                    allowedTypes = nestedBuilder.build(),
                    descriptors = nestedTypeDescriptors
                )
            }
        }
        StructuralTypeFieldData(
            name = field.name,
            nameRu = field.nameRu,
            nestedDomain = nestedDomain,
            restrictions = field.restrictions
        )
    }
    val type = blueprint.type
    // ownName is filled only when the type is an IG5InnerTypeSpec and is null otherwise.
    val ownName = (type as? IG5InnerTypeSpec)?.ownName
    // Enum items win over the view name: items plus a view give EnumReference, items alone give
    // Enum, a view alone gives Reference, and neither gives Plain.
    return when {
        blueprint.enumItems.isNotEmpty() -> if (blueprint.viewName != null) {
            Named.EnumReference(
                typeMap = typeMap,
                typeSystemId = typeSystemId,
                name = type.name,
                nameRu = type.nameRu,
                ownName = ownName,
                typeMirrorId = type.uniqueId,
                fields = fieldsData,
                items = blueprint.enumItems,
                tableName = blueprint.viewName,
                visibilityScope = type.visibilityScope
            )
        } else {
            Named.Enum(
                typeMap = typeMap,
                typeSystemId = typeSystemId,
                name = type.name,
                nameRu = type.nameRu,
                ownName = ownName,
                typeMirrorId = type.uniqueId,
                fields = fieldsData,
                items = blueprint.enumItems,
                visibilityScope = type.visibilityScope
            )
        }
        // Unlike the enum variants, Reference and Plain take no typeMap and receive the system id
        // as systemId.
        blueprint.viewName != null -> Named.Reference(
            systemId = typeSystemId,
            name = type.name,
            nameRu = type.nameRu,
            ownName = ownName,
            typeMirrorId = type.uniqueId,
            fields = fieldsData,
            tableName = blueprint.viewName,
            visibilityScope = type.visibilityScope
        )
        else -> Named.Plain(
            systemId = typeSystemId,
            name = type.name,
            nameRu = type.nameRu,
            ownName = ownName,
            typeMirrorId = type.uniqueId,
            fields = fieldsData,
            visibilityScope = type.visibilityScope
        )
    }
}
