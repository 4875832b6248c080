/*
 * Lazily yields the view itself, then, for a ViewGroup, what ViewTreeIterator yields over its
 * children.
 */
package app.ui

import android.view.View
import android.view.ViewGroup

fun ViewTreeWalker(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) yieldAll(ViewTreeIterator(ViewGroupChildren(0, view)))
}
