// Stand-in for the G5 runtime (outside code): only the scope this project uses.
package com.e1c.g5rt.types.utils

enum class VisibilityScope {
    GLOBAL
}
