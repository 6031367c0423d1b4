/*
 * Describes structural type mirrors and the data they carry. Each named kind differs only in what
 * it adds: a table name for the Reference kinds, and a primitive type map and enum items for the
 * Enum kinds. Every structural mirror exposes its fields as StructuralTypeFieldData, and each
 * field's nestedDomain lists the mirrors its values may have. This is the list a structural
 * value's base form follows, one pair per field.
 */
package com.e1c.g5.datalayer.typemirrors

import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.misc.ShortName
import com.e1c.g5rt.types.utils.VisibilityScope

sealed class StructuralTypeMirror : TypeMirror() {
    /**
     * In the same order as the field values a structural factory reads and creates, since
     * BaseValueConverter converts them position by position.
     */
    abstract val fields: List<StructuralTypeFieldData>

    /**
     * A structural type with a name of its own: plain, stored in a table (Reference), an enum, or both.
     */
    sealed class Named(
        val systemId: String,
        val name: LongName,
        val nameRu: LongName,
        val ownName: String?,
        override val typeMirrorId: String,
        override val fields: List<StructuralTypeFieldData>,
        val visibilityScope: VisibilityScope
    ) : StructuralTypeMirror() {
        class Plain(
            systemId: String,
            name: LongName,
            nameRu: LongName,
            ownName: String?,
            typeMirrorId: String,
            fields: List<StructuralTypeFieldData>,
            visibilityScope: VisibilityScope
        ) : Named(systemId, name, nameRu, ownName, typeMirrorId, fields, visibilityScope)

        class Reference(
            systemId: String,
            name: LongName,
            nameRu: LongName,
            ownName: String?,
            typeMirrorId: String,
            fields: List<StructuralTypeFieldData>,
            val tableName: LongName,
            visibilityScope: VisibilityScope
        ) : Named(systemId, name, nameRu, ownName, typeMirrorId, fields, visibilityScope)

        // The constructor takes typeSystemId and passes it to Named as systemId.
        class Enum(
            val typeMap: PrimitiveTypeMap,
            typeSystemId: String,
            name: LongName,
            nameRu: LongName,
            ownName: String?,
            typeMirrorId: String,
            fields: List<StructuralTypeFieldData>,
            val items: List<EnumItemMirrorData>,
            visibilityScope: VisibilityScope
        ) : Named(typeSystemId, name, nameRu, ownName, typeMirrorId, fields, visibilityScope)

        class EnumReference(
            val typeMap: PrimitiveTypeMap,
            typeSystemId: String,
            name: LongName,
            nameRu: LongName,
            ownName: String?,
            typeMirrorId: String,
            fields: List<StructuralTypeFieldData>,
            val items: List<EnumItemMirrorData>,
            val tableName: LongName,
            visibilityScope: VisibilityScope
        ) : Named(typeSystemId, name, nameRu, ownName, typeMirrorId, fields, visibilityScope)
    }
}

/**
 * The restrictions are only carried here; nothing in this code checks values against them.
 */
data class StructuralTypeFieldData(
    val name: ShortName,
    val nameRu: ShortName,
    val nestedDomain: TypeMirrorDomain,
    val restrictions: List<StructuralTypeFieldRestriction>
)

/** A rule on a field's values, handed on as it is. */
interface StructuralTypeFieldRestriction

data class EnumItemMirrorData(val name: ShortName, val nameRu: ShortName)
