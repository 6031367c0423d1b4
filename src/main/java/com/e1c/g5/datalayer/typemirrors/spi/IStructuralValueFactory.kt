package com.e1c.g5.datalayer.typemirrors.spi

/**
 * Builds a host's structural value from its field values, and reads them back.
 */
interface IStructuralValueFactory {
    fun create(fieldValues: List<Any?>): Any

    fun getFieldValues(value: Any): List<Any?>
}

fun interface IStructuralValueFactoryProvider<T> {
    fun findFactory(type: T): IStructuralValueFactory?
}
