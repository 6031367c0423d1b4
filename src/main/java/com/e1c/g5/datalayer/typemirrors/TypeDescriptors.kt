/*
 * Type facets in mirror terms, the counterparts of G5 qualifiers: length and case sensitivity for
 * strings, integer and fractional digits for decimals, and a length for binaries. Length keeps
 * unlimited apart from limited, and a limited length also carries a fixed flag.
 */
package com.e1c.g5.datalayer.typemirrors

sealed class Length {
    data object Unlimited : Length()

    data class Limited(val value: Int, val fixed: Boolean) : Length() {
        companion object {
            fun create(value: Int, fixed: Boolean): Limited = Limited(value, fixed)
        }
    }
}

/** Unlimited is 0. */
fun lengthToInt(length: Length): Int = when (length) {
    // Example: Limited(20, false) gives 20 and Unlimited gives 0, so Limited(0, …) also gives 0
    // and cannot be told apart from Unlimited here.
    Length.Unlimited -> 0
    is Length.Limited -> length.value
}

/** The facets of a type in a domain: its length or precision. */
sealed class TypeDescriptor

data class StringTypeDescriptor(val length: Length, val caseSensitive: Boolean, val generated: Boolean) : TypeDescriptor() {
    companion object {
        /**
         * With no flags given, both caseSensitive and generated are false.
         */
        fun create(length: Length, caseSensitive: Boolean = false, generated: Boolean = false): StringTypeDescriptor =
            StringTypeDescriptor(length, caseSensitive, generated)
    }
}

data class DecimalTypeDescriptor(val integerPartLength: Int, val fractionalPartLength: Int) : TypeDescriptor() {
    companion object {
        fun create(integerPartLength: Int, fractionalPartLength: Int): DecimalTypeDescriptor =
            DecimalTypeDescriptor(integerPartLength, fractionalPartLength)
    }
}

data class BinaryTypeDescriptor(val length: Length) : TypeDescriptor() {
    companion object {
        fun create(length: Length): BinaryTypeDescriptor = BinaryTypeDescriptor(length)
    }
}
