// Stand-in for the G5 runtime (outside code): the base types this project names.
package com.e1c.g5rt.types.base

import com.e1c.g5rt.types.G5SimpleType

object NullG5Type : G5SimpleType("Null", "Null", "base.Null")
object UndefinedG5Type : G5SimpleType("Undefined", "Неопределено", "base.Undefined")
object BooleanG5Type : G5SimpleType("Boolean", "Булево", "base.Boolean")
object NumberG5Type : G5SimpleType("Number", "Число", "base.Number")
object DurationG5Type : G5SimpleType("Duration", "Длительность", "base.Duration")
object DateG5Type : G5SimpleType("Date", "Дата", "base.Date")
object TimeG5Type : G5SimpleType("Time", "Время", "base.Time")
object DateTimeG5Type : G5SimpleType("DateTime", "ДатаВремя", "base.DateTime")
object InstantG5Type : G5SimpleType("Instant", "Момент", "base.Instant")
object StringG5Type : G5SimpleType("String", "Строка", "base.String")
object BytesG5Type : G5SimpleType("Bytes", "Байты", "base.Bytes")
object TypeG5Type : G5SimpleType("Type", "Тип", "base.Type")
object UuidG5Type : G5SimpleType("Uuid", "Ууид", "base.Uuid")
object TimeZoneG5Type : G5SimpleType("TimeZone", "ЧасовойПояс", "base.TimeZone")
