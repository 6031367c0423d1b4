/*
 * Adapts G5 structure layouts to the structural factory interface: a factory exists only where the
 * layout provider finds a layout, and its values are G5Structures.
 */
package com.e1c.g5.datalayer.typemirrors.g5

import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactory
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.struct.G5Structure
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider

/**
 * A factory for each type that has a structure layout: values are G5Structures built by the layout.
 */
internal class G5StructuralValueFactoryProvider(
    private val structureLayoutProvider: IStructureLayoutExProvider
) : IStructuralValueFactoryProvider<IG5Type> {

    override fun findFactory(type: IG5Type): IStructuralValueFactory? {
        // Null when the type has no layout, so a compound provider asks the next one.
        val layout = structureLayoutProvider.findLayout(type) ?: return null
        return object : IStructuralValueFactory {
            override fun create(fieldValues: List<Any?>): Any = layout.create(fieldValues)

            /**
             * Throws ClassCastException when the value is not a G5Structure.
             */
            override fun getFieldValues(value: Any): List<Any?> = (value as G5Structure).fieldValues
        }
    }
}
