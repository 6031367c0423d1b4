/*
 * Extension factories on ShortName's companion, each wrapping the given string unchanged.
 */
package com.e1c.g5.datalayer.types.misc

import com.e1c.g5.datalayer.misc.ShortName

fun ShortName.Companion.stdEnName(name: String): ShortName = ShortName(name)

fun ShortName.Companion.stdRuName(name: String): ShortName = ShortName(name)
