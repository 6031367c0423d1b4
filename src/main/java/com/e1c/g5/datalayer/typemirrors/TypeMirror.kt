package com.e1c.g5.datalayer.typemirrors

/**
 * The data layer's view of a host type, ordered by its id.
 */
abstract class TypeMirror : Comparable<TypeMirror> {
    abstract val typeMirrorId: String

    override fun compareTo(other: TypeMirror): Int = typeMirrorId.compareTo(other.typeMirrorId)
}

/** Stands for any type. */
object UnknownTypeMirror : TypeMirror() {
    override val typeMirrorId: String get() = "Unknown"
}
