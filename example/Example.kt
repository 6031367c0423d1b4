// The caller's part of the library, and a short run of what it offers: `mvn -q test-compile exec:java`.
package example

import com.e1c.g5.datalayer.misc.ShortName
import com.e1c.g5.datalayer.typemirrors.PrimitiveTypeMap
import com.e1c.g5.datalayer.typemirrors.StructuralTypeMirror
import com.e1c.g5.datalayer.typemirrors.TypeMirror
import com.e1c.g5.datalayer.typemirrors.TypeMirrorDomain
import com.e1c.g5.datalayer.typemirrors.g5.G5_TYPE_MAP
import com.e1c.g5.datalayer.typemirrors.g5.StructuralTypeMirrorBlueprint
import com.e1c.g5.datalayer.typemirrors.g5.TIME_ZONE_G5_TYPE_MIRROR
import com.e1c.g5.datalayer.typemirrors.g5.createBaseValueConverterFromG5Type
import com.e1c.g5.datalayer.typemirrors.g5.createStructuralTypeMirror
import com.e1c.g5.datalayer.typemirrors.g5.translateTypeDomain
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5.datalayer.types.NumberTypeQualifier
import com.e1c.g5.datalayer.types.StringTypeQualifier
import com.e1c.g5.datalayer.types.TypeDomain
import com.e1c.g5rt.types.G5SimpleType
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.base.BooleanG5Type
import com.e1c.g5rt.types.base.BytesG5Type
import com.e1c.g5rt.types.base.DateG5Type
import com.e1c.g5rt.types.base.DateTimeG5Type
import com.e1c.g5rt.types.base.DurationG5Type
import com.e1c.g5rt.types.base.InstantG5Type
import com.e1c.g5rt.types.base.NullG5Type
import com.e1c.g5rt.types.base.NumberG5Type
import com.e1c.g5rt.types.base.StringG5Type
import com.e1c.g5rt.types.base.TimeG5Type
import com.e1c.g5rt.types.base.TimeZoneG5Type
import com.e1c.g5rt.types.base.TypeG5Type
import com.e1c.g5rt.types.base.UndefinedG5Type
import com.e1c.g5rt.types.base.UuidG5Type
import com.e1c.g5rt.types.struct.G5Structure
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider
import java.math.BigDecimal
import java.time.ZoneId

/** The caller's registry: each G5 type it knows matches the mirror whose id is the type's uniqueId. */
class ExampleRegistry(private val hostTypes: List<IG5Type>, mirrors: List<TypeMirror>) : ITypeMirrorRegistry<IG5Type> {
    /**
     * Keys each mirror by its typeMirrorId; with duplicate ids, associateBy keeps the last.
     * findTypeMirror looks a G5 type up here by its uniqueId, so a mirror is found only when the
     * two strings are equal.
     */
    private val mirrorsById = mirrors.associateBy { it.typeMirrorId }

    /**
     * Every registry of this class answers with G5_TYPE_MAP whatever types it holds, so domains
     * translated through it carry that map.
     */
    override val typeMap: PrimitiveTypeMap get() = G5_TYPE_MAP

    /**
     * Null for a type with no mirror, such as G5SimpleType("X", "X", "x") in the tests; the
     * interface's getTypeMirror turns that null into IllegalArgumentException.
     */
    override fun findTypeMirror(type: IG5Type): TypeMirror? = mirrorsById[type.uniqueId]

    /**
     * The reverse of findTypeMirror, by a linear scan of hostTypes; first throws
     * NoSuchElementException when no host type has the mirror's id.
     */
    override fun getHostType(typeMirror: TypeMirror): Any = hostTypes.first { it.uniqueId == typeMirror.typeMirrorId }
}

val BASE_TYPES: List<IG5Type> = listOf(
    NullG5Type, UndefinedG5Type, BooleanG5Type, NumberG5Type, DurationG5Type, DateG5Type, DateTimeG5Type,
    TimeG5Type, InstantG5Type, StringG5Type, BytesG5Type, TypeG5Type, UuidG5Type, TimeZoneG5Type
)
/**
 * The primitive mirrors of G5_TYPE_MAP plus the time zone mirror, which is not one of the map's
 * mirrors.
 */
val BASE_MIRRORS: List<TypeMirror> = G5_TYPE_MAP.mirrors.values + TIME_ZONE_G5_TYPE_MIRROR
/**
 * Holds no order type: it only resolves the field types while ORDER_MIRROR is built, before
 * REGISTRY can exist.
 */
val BASE_REGISTRY: ExampleRegistry = ExampleRegistry(BASE_TYPES, BASE_MIRRORS)

val ORDER_TYPE: G5SimpleType = G5SimpleType("Order", "Заказ", "example.Order")

/** An order: a Number(10,2) total and a zone that is a time zone or a String(50). */
val ORDER_BLUEPRINT: StructuralTypeMirrorBlueprint = StructuralTypeMirrorBlueprint(
    ORDER_TYPE,
    listOf(
        StructuralTypeMirrorBlueprint.Field(
            ShortName("Total"), ShortName("Сумма"),
            TypeDomain.create(setOf(NumberG5Type), listOf(NumberTypeQualifier(10, 2))), emptyList(), null
        ),
        StructuralTypeMirrorBlueprint.Field(
            ShortName("Zone"), ShortName("Пояс"),
            TypeDomain.create(setOf(TimeZoneG5Type, StringG5Type), listOf(StringTypeQualifier(50, false))),
            emptyList(), null
        ),
    ),
    viewName = null,
    enumItems = emptyList()
)

/**
 * Only ORDER_TYPE gets a layout, which wraps the field values, in field order, in a new
 * G5Structure; every other type gets null and so no factory from this provider.
 */
val ORDER_LAYOUTS: IStructureLayoutExProvider = IStructureLayoutExProvider { type ->
    if (type == ORDER_TYPE) IStructureLayoutEx { G5Structure(ORDER_TYPE, it) } else null
}

/**
 * The field types Number, TimeZone and String are looked up through BASE_REGISTRY, because the
 * order's own mirror is not made yet.
 */
val ORDER_MIRROR: StructuralTypeMirror.Named = createStructuralTypeMirror(G5_TYPE_MAP, "G5", ORDER_BLUEPRINT, BASE_REGISTRY::findTypeMirror)

/**
 * Adds the order on both sides, so toBase finds ORDER_MIRROR for an order value and getHostType
 * maps ORDER_MIRROR back to ORDER_TYPE.
 */
val REGISTRY: ExampleRegistry = ExampleRegistry(BASE_TYPES + ORDER_TYPE, BASE_MIRRORS + ORDER_MIRROR)

/**
 * Renders results recursively: a domain as its mirror ids in braces followed by its descriptors, a
 * toBase pair as mirrorId:value, a list item by item; the first of any other pair must be a
 * TypeMirror or the cast throws ClassCastException.
 */
fun describe(value: Any?): String = when (value) {
    is TypeMirrorDomain -> value.types.joinToString(", ", "{", "}") { it.typeMirrorId } + " " + value.descriptors
    is Pair<*, *> -> (value.first as TypeMirror).typeMirrorId + ":" + describe(value.second)
    is List<*> -> value.joinToString(", ", "[", "]") { describe(it) }
    else -> value.toString()
}

fun main() {
    // Index 1 is Zone: types TimeZone and String with String(50, false). Going by the mappings the
    // tests check, the qualifier becomes StringTypeDescriptor(Limited(50, false), false, false);
    // TimeZone takes no descriptor.
    val domain = ORDER_BLUEPRINT.fields[1].typeDomain
    val mirrorDomain = translateTypeDomain(REGISTRY, domain)
    // The overload taking a TypeMirrorDomain goes the other way, giving back a TypeDomain with the
    // same types and qualifiers.
    val back = translateTypeDomain(REGISTRY, mirrorDomain)
    println("type domain ${domain.typesSet} ${domain.qualifiers.values}")
    println("  to mirrors ${describe(mirrorDomain)}")
    println("  and back ${back.typesSet} ${back.qualifiers.values}")

    println("${ORDER_TYPE.englishName} mirror: ${ORDER_MIRROR::class.simpleName}")
    for (field in ORDER_MIRROR.fields) {
        println("  field ${field.name}: ${describe(field.nestedDomain)}")
    }

    // The caller's provider answers null for every type, so time zones fall to the time zone
    // factory and the order to ORDER_LAYOUTS.
    val converter = createBaseValueConverterFromG5Type(ORDER_LAYOUTS, REGISTRY, IStructuralValueFactoryProvider { null })
    val order = G5Structure(ORDER_TYPE, listOf(BigDecimal("12.50"), ZoneId.of("Europe/Moscow")))
    // base is ORDER_MIRROR paired with a list of two pairs: Number's mirror with 12.50, and the
    // time zone mirror with a one-item list pairing the String mirror with the zone id, the
    // nesting the tests check.
    val base = converter.toBase(order)
    println("value $order")
    println("  to base ${describe(base)}")
    val restored = converter.fromBase(base)
    println("  and back $restored, equal: ${restored == order}")
    // 42 is an Int, not a BigDecimal, so G5ValueTypeResolver throws and the message reads Value of
    // unsupported class java.lang.Integer.
    println("unsupported value: ${runCatching { converter.toBase(42) }.exceptionOrNull()?.message}")
}
