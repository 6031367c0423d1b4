// Stand-in for the G5 runtime (outside code): structure layouts, handed in by the library's caller.
package com.e1c.g5rt.types.struct.layout

import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.struct.G5Structure

fun interface IStructureLayoutEx {
    fun create(fieldValues: List<Any?>): G5Structure
}

fun interface IStructureLayoutExProvider {
    fun findLayout(type: IG5Type): IStructureLayoutEx?
}
