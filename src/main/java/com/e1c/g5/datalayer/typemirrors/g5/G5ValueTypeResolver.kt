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
    override fun getType(value: Any?): IG5Type = when (value) {
        null -> UndefinedG5Type
        is Boolean -> BooleanG5Type
        is BigDecimal -> NumberG5Type
        is String -> StringG5Type
        is ByteArray -> BytesG5Type
        is LocalDate -> DateG5Type
        is LocalTime -> TimeG5Type
        is LocalDateTime -> DateTimeG5Type
        is Instant -> InstantG5Type
        is Duration -> DurationG5Type
        is UUID -> UuidG5Type
        is IG5Type -> TypeG5Type
        is ZoneId -> TimeZoneG5Type
        is G5Structure -> value.type
        else -> throw IllegalArgumentException("Value of unsupported class ${value.javaClass.name}")
    }
}
