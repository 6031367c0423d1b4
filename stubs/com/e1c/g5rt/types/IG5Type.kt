// Stand-in for the G5 runtime (outside code): only the members this project calls.
package com.e1c.g5rt.types

import com.e1c.g5rt.types.utils.VisibilityScope

interface IG5Type {
    val uniqueId: String
    val englishName: String
    val russianName: String
    val visibilityScope: VisibilityScope
}

/** A type declared inside another one, with a name of its own. */
interface IG5InnerTypeSpec : IG5Type {
    val ownName: String
}

open class G5SimpleType(
    override val englishName: String,
    override val russianName: String,
    override val uniqueId: String
) : IG5Type {
    override val visibilityScope: VisibilityScope get() = VisibilityScope.GLOBAL

    val INSTANCE: G5SimpleType get() = this

    override fun toString(): String = englishName
}
