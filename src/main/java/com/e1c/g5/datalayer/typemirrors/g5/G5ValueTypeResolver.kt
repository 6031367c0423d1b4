/*
 * Gives the G5 type of a G5 value, judged only by the value's JVM class, for BaseValueConverter to
 * look up a mirror.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.typemirrors.spi.IValueTypeResolver
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.base.BooleanG5Type
import com.e1c.g5rt.types.base.BytesG5Type
import com.e1c.g5rt.types.base.DateG5Type
import com.e1c.g5rt.types.base.DateTimeG5Type
import com.e1c.g5rt.types.base.DurationG5Type
import com.e1c.g5rt.types.base.InstantG5Type
import com.e1c.g5rt.types.base.NumberG5Type
import com.e1c.g5rt.types.base.StringG5Type
import com.e1c.g5rt.types.base.TimeG5Type
import com.e1c.g5rt.types.base.TimeZoneG5Type
import com.e1c.g5rt.types.base.TypeG5Type
import com.e1c.g5rt.types.base.UndefinedG5Type
import com.e1c.g5rt.types.base.UuidG5Type
import com.e1c.g5rt.types.struct.G5Structure
import java.math.BigDecimal
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.UUID

/**
 * The G5 type of a G5 value, which is a plain JVM value or a G5Structure.
 */
object G5ValueTypeResolver : IValueTypeResolver<IG5Type> {
    /**
     * The first matching branch wins. Null maps to Undefined, not Null. Only BigDecimal counts as
     * a number, so 42 or 1.5 as an Int or Double throws IllegalArgumentException. A G5 type used
     * as a value maps to the Type type, and a G5Structure maps to its own type.
     */
    override fun getType(value: Any?): IG5Type = when (value) {
        null -> UndefinedG5Type.INSTANCE
        is Boolean -> BooleanG5Type.INSTANCE
        is BigDecimal -> NumberG5Type.INSTANCE
        is String -> StringG5Type.INSTANCE
        is ByteArray -> BytesG5Type.INSTANCE
        is LocalDate -> DateG5Type.INSTANCE
        is LocalTime -> TimeG5Type.INSTANCE
        is LocalDateTime -> DateTimeG5Type.INSTANCE
        is Instant -> InstantG5Type.INSTANCE
        is Duration -> DurationG5Type.INSTANCE
        is UUID -> UuidG5Type.INSTANCE
        is IG5Type -> TypeG5Type.INSTANCE
        is ZoneId -> TimeZoneG5Type.INSTANCE
        is G5Structure -> value.type
        else -> throw IllegalArgumentException("Value of unsupported class ${value.javaClass.name}")
    }
}
