/*
 * Checks the G5 domain translations against REGISTRY: the four forward forms of
 * translateTypeDomain, the way back, translateTypeSet in both directions, and the one-to-one
 * mapping between qualifiers and descriptors. Empty type sets and TypeDomain.UNKNOWN stand for any
 * type, with UnknownTypeMirror on the mirror side. The null-returning forms give null only for
 * types with no mirror.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.typemirrors.BinaryTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.DecimalTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.Length
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeNature
import com.e1c.g5.datalayer.typemirrors.StringTypeDescriptor
import com.e1c.g5.datalayer.typemirrors.TypeMirrorDomain
import com.e1c.g5.datalayer.typemirrors.UnknownTypeMirror
import com.e1c.g5.datalayer.types.BytesTypeQualifier
import com.e1c.g5.datalayer.types.ITypeQualifier
import com.e1c.g5.datalayer.types.NumberTypeQualifier
import com.e1c.g5.datalayer.types.QualifiedType
import com.e1c.g5.datalayer.types.StringTypeQualifier
import com.e1c.g5.datalayer.types.TypeDomain
import com.e1c.g5rt.types.G5SimpleType
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.base.BooleanG5Type
import com.e1c.g5rt.types.base.BytesG5Type
import com.e1c.g5rt.types.base.NumberG5Type
import com.e1c.g5rt.types.base.StringG5Type
import com.e1c.g5rt.types.base.TimeZoneG5Type
import example.REGISTRY
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TypeDomainUtilsTest {
    /**
     * One qualifier of each kind, since TypeDomain keys them by kind.
     */
    private val qualifiers = listOf(StringTypeQualifier(20, true), NumberTypeQualifier(10, 2), BytesTypeQualifier(8, true))
    /**
     * Four types but three qualifiers: Boolean takes none.
     */
    private val domain = TypeDomain.create(setOf(BooleanG5Type, NumberG5Type, StringG5Type, BytesG5Type), qualifiers)

    /** The four forward forms; the throwing ones may not return null. */
    private val forms: Map<String, (TypeDomain) -> TypeMirrorDomain?> = mapOf(
        "registry" to { d -> translateTypeDomain(REGISTRY, d) },
        "try" to { d -> tryTranslateTypeDomain(REGISTRY, d) },
        "provider" to { d -> translateTypeDomain(G5_TYPE_MAP, d, REGISTRY::findTypeMirror) },
        "returnNullOnError" to { d -> translateTypeDomain(G5_TYPE_MAP, d, REGISTRY::findTypeMirror, true) },
    )

    @Test
    fun `every form translates types, and qualifiers of String, Number and Bytes only`() {
        for ((form, translate) in forms) {
            // Non-null here because every type of domain has a mirror in REGISTRY.
            val mirrors = translate(domain)!!
            assertEquals(domain.types.map { REGISTRY.getTypeMirror(it) }.toSet(), mirrors.typeSet, form)
            assertEquals(qualifiers.map { translateQualifier(it) }.toSet(), mirrors.descriptors.toSet(), form)
            // One descriptor per qualifier; Boolean adds none.
            assertEquals(3, mirrors.descriptors.size, form)
            // An empty type set becomes UnknownTypeMirror alone, with no descriptors.
            assertEquals(listOf(UnknownTypeMirror), translate(TypeDomain.UNKNOWN)!!.types.toList(), form)
            assertEquals(emptyList<Any>(), translate(TypeDomain.UNKNOWN)!!.descriptors, form)
            val unqualified = TypeDomain.create(setOf(StringG5Type), emptyList())
            // A String type without a String qualifier throws NoSuchElementException in every
            // form, the null-returning ones included, so those forms give null only for a missing
            // mirror.
            assertThrows<NoSuchElementException>(form) { translate(unqualified) }
        }
    }

    @Test
    fun `unsupported type throws or gives null as the form says`() {
        // The X type has no mirror in REGISTRY.
        val unsupported = TypeDomain.create(setOf(StringG5Type, G5SimpleType("X", "X", "x")), qualifiers)
        assertThrows<IllegalArgumentException> { forms.getValue("registry")(unsupported) }
        assertThrows<IllegalArgumentException> { forms.getValue("provider")(unsupported) }
        // Passing false explicitly behaves like the provider form without the flag.
        assertThrows<IllegalArgumentException> {
            translateTypeDomain(G5_TYPE_MAP, unsupported, REGISTRY::findTypeMirror, false)
        }
        // The try form and returnNullOnError = true give null where the other forms throw.
        assertNull(forms.getValue("try")(unsupported))
        assertNull(forms.getValue("returnNullOnError")(unsupported))
    }

    @Test
    fun `back translation keeps types and qualifiers, and unknown is any type`() {
        // Forward then back through the same registry keeps the type set and the qualifier map.
        val back = translateTypeDomain(REGISTRY, translateTypeDomain(REGISTRY, domain))
        assertEquals(domain.typesSet, back.typesSet)
        assertEquals(domain.qualifiers, back.qualifiers)
        // TypeDomain does not override equals, so this holds only if the way back returns the
        // UNKNOWN object itself.
        assertEquals(TypeDomain.UNKNOWN, translateTypeDomain(REGISTRY, translateTypeDomain(REGISTRY, TypeDomain.UNKNOWN)))
    }

    @Test
    fun `type sets translate both ways, empty being unknown`() {
        val types = setOf(StringG5Type, TimeZoneG5Type)
        // Here String maps to G5_TYPE_MAP.string, while TimeZone maps to the time zone mirror
        // outside that map.
        val mirrors = translateTypeSet(REGISTRY, types)
        assertEquals(setOf(G5_TYPE_MAP.string, TIME_ZONE_G5_TYPE_MIRROR), mirrors)
        assertEquals(types, translateTypeSet(REGISTRY, mirrors))
        // An empty set maps to UnknownTypeMirror alone.
        assertEquals(setOf(UnknownTypeMirror), translateTypeSet(REGISTRY, emptySet<IG5Type>()))
        // Coming back, a set that holds UnknownTypeMirror becomes empty, meaning any type, even
        // when it holds other mirrors.
        assertEquals(emptySet<Any>(), translateTypeSet(REGISTRY, setOf(UnknownTypeMirror, G5_TYPE_MAP.string)))
    }

    @Test
    fun `qualifiers and descriptors map both ways`() {
        // A length of 0 maps to Unlimited both ways. A Bytes qualifier's fixed flag becomes the
        // Limited flag, while a String qualifier always gets fixed = false and its case flag moves
        // to caseSensitive.
        val pairs = listOf(
            StringTypeQualifier(0, true) to StringTypeDescriptor(Length.Unlimited, true, false),
            StringTypeQualifier(20, false) to StringTypeDescriptor(Length.Limited(20, false), false, false),
            NumberTypeQualifier(10, 2) to DecimalTypeDescriptor(10, 2),
            BytesTypeQualifier(0, false) to BinaryTypeDescriptor(Length.Unlimited),
            BytesTypeQualifier(8, true) to BinaryTypeDescriptor(Length.Limited(8, true)),
        )
        for ((qualifier, descriptor) in pairs) {
            assertEquals(descriptor, translateQualifier(qualifier))
            assertEquals(qualifier, translateDescriptor(descriptor))
        }
        // The Binary mirror takes Bytes qualifiers.
        assertEquals(QualifiedType.Bytes, getQualifiedType(G5_TYPE_MAP.mirrors.getValue(PrimitiveTypeNature.Binary)))
        // The time zone mirror takes no qualifier, so the answer is null.
        assertNull(getQualifiedType(TIME_ZONE_G5_TYPE_MIRROR))
        // A qualifier of an unknown class throws IllegalStateException even though it reports the
        // String kind, so translation does not rely on qualifiedType alone.
        assertThrows<IllegalStateException> {
            translateQualifier(object : ITypeQualifier {
                override val qualifiedType: QualifiedType get() = QualifiedType.String
            })
        }
    }
}
