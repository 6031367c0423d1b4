/*
 * Checks the converter that createBaseValueConverterFromG5Type builds against REGISTRY: round
 * trips of primitive, type, time zone and order values, and the nested base form of an order. It
 * also checks the order in which structural factories are asked, and that unsupported values and
 * types without a factory are refused with IllegalArgumentException.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactory
import com.e1c.g5rt.types.base.StringG5Type
import com.e1c.g5rt.types.struct.G5Structure
import example.ORDER_LAYOUTS
import example.ORDER_MIRROR
import example.ORDER_TYPE
import example.REGISTRY
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.math.BigDecimal
import java.time.ZoneId

class G5BaseValueConverterTest {
    private val zone = ZoneId.of("Europe/Moscow")
    private val order = G5Structure(ORDER_TYPE, listOf(BigDecimal("12.50"), zone))

    @Test
    fun `values come back equal from their base values`() {
        val converter = createBaseValueConverterFromG5Type(ORDER_LAYOUTS, REGISTRY, { null })
        // Covers a number, a string, a type value, a time zone, which is converted as a structure,
        // and an order.
        for (value in listOf(BigDecimal("1.5"), "text", StringG5Type, zone, order)) {
            assertEquals(value, converter.fromBase(converter.toBase(value)))
        }
        // A type value's base value is its mirror, not the G5 type.
        assertEquals(G5_TYPE_MAP.string, converter.toBase(StringG5Type).second)
        val (mirror, fields) = converter.toBase(order)
        assertEquals(ORDER_MIRROR, mirror)
        // The zone field is itself structural: the time zone mirror paired with a one-item list
        // that pairs the String mirror with the zone id.
        assertEquals(TIME_ZONE_G5_TYPE_MIRROR to listOf(G5_TYPE_MAP.string to zone.id), (fields as List<*>)[1])
    }

    @Test
    fun `time zone factory first, then the caller's, then the layouts`() {
        val callerFactory = object : IStructuralValueFactory {
            override fun create(fieldValues: List<Any?>): Any = "caller's"

            override fun getFieldValues(value: Any): List<Any?> = listOf("Europe/Paris")
        }
        // The caller's factory answers every type. Time zones still come back as ZoneId, so the
        // time zone factory is asked first; the order comes back as "caller's", so the caller's
        // factory wins over the layouts.
        val converter = createBaseValueConverterFromG5Type(ORDER_LAYOUTS, REGISTRY, { callerFactory })
        assertEquals(zone, converter.fromBase(converter.toBase(zone)))
        assertEquals("caller's", converter.fromBase(converter.toBase(order)))
    }

    @Test
    fun `unsupported values and types without a factory are refused`() {
        // With no layouts, the order has no factory, so getFactory throws; 42 is already refused
        // by the resolver.
        val converter = createBaseValueConverterFromG5Type({ null }, REGISTRY, { null })
        assertThrows<IllegalArgumentException> { converter.toBase(42) }
        assertThrows<IllegalArgumentException> { converter.toBase(order) }
    }
}
