/*
 * Wrappers that hold a name string and print as that bare string.
 */
package com.e1c.g5.datalayer.misc

data class LongName(val value: String) {
    override fun toString(): String = value
}

data class ShortName(val value: String) {
    override fun toString(): String = value

    /**
     * Empty, so that extension factories such as stdEnName can be called on ShortName itself.
     */
    companion object
}
