package com.e1c.g5.datalayer.types

import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5rt.types.IG5Type

val IG5Type.name: LongName get() = LongName(englishName)

val IG5Type.nameRu: LongName get() = LongName(russianName)

/** The English name as plain text, for messages. */
@JvmName("getNameText")
fun IG5Type.getName(): String = englishName
