/*
 * The G5 side's qualifiers. Each one is tagged with a QualifiedType, and TypeDomain keys its
 * qualifiers by that tag, so a domain holds at most one qualifier of each kind.
 */
package com.e1c.g5.datalayer.types

enum class QualifiedType {
    String,
    Number,
    Bytes
}

interface ITypeQualifier {
    val qualifiedType: QualifiedType
}

/** A length of 0 means unlimited. */
data class StringTypeQualifier(val length: Int, val caseSensitive: Boolean) : ITypeQualifier {
    override val qualifiedType: QualifiedType get() = QualifiedType.String

    companion object {
        fun create(length: Int, caseSensitive: Boolean): StringTypeQualifier = StringTypeQualifier(length, caseSensitive)
    }
}

/**
 * Example: (10, 2) translates to DecimalTypeDescriptor(10, 2) and back.
 */
data class NumberTypeQualifier(val integerPartLength: Int, val fractionalPartLength: Int) : ITypeQualifier {
    override val qualifiedType: QualifiedType get() = QualifiedType.Number
}

/** A length of 0 means unlimited. */
data class BytesTypeQualifier(val length: Int, val fixed: Boolean) : ITypeQualifier {
    override val qualifiedType: QualifiedType get() = QualifiedType.Bytes
}
