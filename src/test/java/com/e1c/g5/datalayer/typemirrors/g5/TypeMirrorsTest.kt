/*
 * Checks how G5 runtime types become type mirrors: the fixed G5_TYPE_MAP of primitive mirrors, the
 * time zone mirror, and structural mirrors built from blueprints by createStructuralTypeMirror.
 * Each structural test derives a variant of ORDER_BLUEPRINT with copy and passes it through the
 * mirror helper. Every variant therefore shares the same type map, system id and lookup function,
 * and only the blueprint differs between cases.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.misc.ShortName
import com.e1c.g5.datalayer.typemirrors.DecimalTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.EnumItemMirrorData
import com.e1c.g5.datalayer.typemirrors.Length
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMirror
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeNature
import com.e1c.g5.datalayer.typemirrors.StringTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.StructuralTypeMirror.Named
import com.e1c.g5.datalayer.typemirrors.UnknownTypeMirror
import com.e1c.g5.datalayer.types.TypeDomain
import com.e1c.g5rt.types.G5SimpleType
import com.e1c.g5rt.types.IG5InnerTypeSpec
import com.e1c.g5rt.types.base.BytesG5Type
import com.e1c.g5rt.types.base.NumberG5Type
import com.e1c.g5rt.types.base.StringG5Type
import com.e1c.g5rt.types.base.TimeZoneG5Type
import com.e1c.g5rt.types.base.UuidG5Type
import example.BASE_REGISTRY
import example.ORDER_BLUEPRINT
import example.ORDER_MIRROR
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TypeMirrorsTest {
    /**
     * Always passes system id "G5" and BASE_REGISTRY.findTypeMirror as the lookup function, so a
     * failing case points at the blueprint alone.
     */
    private fun mirror(blueprint: StructuralTypeMirrorBlueprint): Named =
        createStructuralTypeMirror(G5_TYPE_MAP, "G5", blueprint, BASE_REGISTRY::findTypeMirror)

    private val item = EnumItemMirrorData(ShortName("Open"), ShortName("Открыт"))

    @Test
    fun `type map mirrors each G5 type, English name first`() {
        // The count is pinned at 13, so adding or dropping an entry in G5_TYPE_MAP fails here
        // first.
        assertEquals(13, G5_TYPE_MAP.mirrors.size)
        for ((nature, type) in listOf(PrimitiveTypeNature.Decimal to NumberG5Type, PrimitiveTypeNature.Binary to BytesG5Type)) {
            val mirror = G5_TYPE_MAP.mirrors.getValue(nature)
            // Each mirror copies its G5 type's names and id: for Decimal this gives "G5",
            // "Number", "Число", "base.Number".
            assertEquals(listOf("G5", type.englishName, type.russianName, type.uniqueId),
                listOf(mirror.systemId, mirror.name.value, mirror.nameRu.value, mirror.typeMirrorId))
        }
        assert(G5_TYPE_MAP.mirrors.getValue(PrimitiveTypeNature.Decimal) is PrimitiveTypeMirror.Decimal)
    }

    @Test
    fun `time zone mirror has one unlimited string field`() {
        assertEquals(TimeZoneG5Type.uniqueId, TIME_ZONE_G5_TYPE_MIRROR.typeMirrorId)
        // single() also fails the test if the mirror gains or loses a field.
        val field = TIME_ZONE_G5_TYPE_MIRROR.fields.single()
        assertEquals(listOf(G5_TYPE_MAP.string), field.nestedDomain.types.toList())
        assertEquals(listOf(StringTypeDescriptor(Length.Unlimited, false, false)), field.nestedDomain.descriptors)
    }

    @Test
    fun `structural mirror translates its fields' domains`() {
        assert(ORDER_MIRROR is Named.Plain)
        assertEquals(listOf("Total", "Zone"), ORDER_MIRROR.fields.map { it.name.value })
        // Total keeps the decimal descriptor (10, 2), while Zone's domain keeps its types in
        // order: String, then TimeZone.
        assertEquals(listOf(DecimalTypeDescriptor(10, 2)), ORDER_MIRROR.fields[0].nestedDomain.descriptors)
        assertEquals(listOf(StringG5Type.uniqueId, TimeZoneG5Type.uniqueId),
            ORDER_MIRROR.fields[1].nestedDomain.types.map { it.typeMirrorId })
        // ownName is null here, unlike the inner-spec case below, where the spec's ownName is
        // copied.
        assertNull(ORDER_MIRROR.ownName)
    }

    @Test
    fun `enum items come before the view name`() {
        val view = LongName("Orders")
        // With both enum items and a view name the result is EnumReference; items alone give Enum,
        // and a view name alone gives Reference, whose tableName is that view.
        assert(mirror(ORDER_BLUEPRINT.copy(viewName = view, enumItems = listOf(item))) is Named.EnumReference)
        assert(mirror(ORDER_BLUEPRINT.copy(enumItems = listOf(item))) is Named.Enum)
        assertEquals(view, (mirror(ORDER_BLUEPRINT.copy(viewName = view)) as Named.Reference).tableName)
    }

    @Test
    fun `fields with any type or an unknown type`() {
        val anyField = ORDER_BLUEPRINT.fields[0].copy(typeDomain = TypeDomain.UNKNOWN)
        // TypeDomain.UNKNOWN becomes a domain that holds only UnknownTypeMirror and no
        // descriptors.
        val domain = mirror(ORDER_BLUEPRINT.copy(fields = listOf(anyField))).fields.single().nestedDomain
        assertEquals(listOf(UnknownTypeMirror), domain.types.toList())
        assertEquals(emptyList<Any>(), domain.descriptors)

        // A type whose id "x" has no mirror makes mirror creation throw IllegalArgumentException
        // instead of falling back to UnknownTypeMirror.
        val unknownField = anyField.copy(typeDomain = TypeDomain.create(setOf(G5SimpleType("X", "X", "x")), emptyList()))
        assertThrows<IllegalArgumentException> { mirror(ORDER_BLUEPRINT.copy(fields = listOf(unknownField))) }
    }

    @Test
    fun `own name only for an inner type spec`() {
        // This anonymous type is both a G5SimpleType and an IG5InnerTypeSpec; its ownName is what
        // the mirror takes.
        val inner = object : G5SimpleType("Line", "Строка", "order.Line"), IG5InnerTypeSpec {
            override val ownName: String = "Line"
        }
        assertEquals("Line", mirror(ORDER_BLUEPRINT.copy(type = inner)).ownName)
    }

    @Test
    fun `blueprint without fields is refused`() {
        // The check runs when copy builds the blueprint, before any mirror is made; the message
        // names the type, "Uuid" being UuidG5Type's English name.
        val e = assertThrows<IllegalArgumentException> { ORDER_BLUEPRINT.copy(type = UuidG5Type, fields = emptyList()) }
        assert("Uuid" in e.message!!)
    }
}
