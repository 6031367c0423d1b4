package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactory
import java.time.ZoneId

/**
 * A time zone value is a ZoneId; its one field, Name, is the zone's id (see TIME_ZONE_G5_TYPE_MIRROR).
 */
object TimeZoneG5StructuralValueFactory : IStructuralValueFactory {
    override fun create(fieldValues: List<Any?>): Any = ZoneId.of(fieldValues.single() as String)

    override fun getFieldValues(value: Any): List<Any?> = listOf((value as ZoneId).id)
}
