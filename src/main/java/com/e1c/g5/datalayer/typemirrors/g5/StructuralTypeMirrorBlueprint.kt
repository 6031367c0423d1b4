/*
 * Holds the data needed to build a structural type mirror: the G5 type, its fields, an optional
 * view name and its enum items.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.misc.ShortName
import com.e1c.g5.datalayer.typemirrors.EnumItemMirrorData
import com.e1c.g5.datalayer.typemirrors.StructuralTypeFieldRestriction
import com.e1c.g5.datalayer.types.TypeDomain
import com.e1c.g5.datalayer.types.getName
import com.e1c.g5rt.types.IG5Type

public data class StructuralTypeMirrorBlueprint(
    val type: IG5Type,
    val fields: List<Field>,
    val viewName: LongName?,
    val enumItems: List<EnumItemMirrorData>
) {
    /**
     * An empty field list throws IllegalArgumentException, and the message names the type.
     */
    init {
        require(fields.isNotEmpty()) { "Type mirror blueprint with empty fields ${type.getName()}" }
    }

    /**
     * Each field has a short name, a Russian short name, a type domain, restrictions and an
     * optional default-value function.
     */
    public data class Field(
        val name: ShortName,
        val nameRu: ShortName,
        val typeDomain: TypeDomain,
        val restrictions: List<StructuralTypeFieldRestriction>,
        val defaultValueProvider: (() -> Any)?
    )
}
