// Stand-in for the G5 runtime (outside code): a structure value, its type and its fields in order.
package com.e1c.g5rt.types.struct

import com.e1c.g5rt.types.IG5Type

data class G5Structure(val type: IG5Type, val fieldValues: List<Any?>)
