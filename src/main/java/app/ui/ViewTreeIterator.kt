package app.ui

import android.view.View
import android.view.ViewGroup

/** The children of a ViewGroup, first to last, as a sequence (kind 0: the direct children). */
class ViewGroupChildren(val kind: Int, val group: ViewGroup) : Sequence<View> {
    override fun iterator(): Iterator<View> = (0 until group.childCount).map { group.getChildAt(it) }.iterator()
}

/** Pre-order walk over the given views and all their descendants. */
class ViewTreeIterator(views: Sequence<View>) : Iterator<View> {
    private val stack = ArrayList<Iterator<View>>().apply { add(views.iterator()) }

    override fun hasNext(): Boolean {
        while (stack.isNotEmpty() && !stack.last().hasNext()) stack.removeAt(stack.size - 1)
        return stack.isNotEmpty()
    }

    override fun next(): View {
        if (!hasNext()) throw NoSuchElementException()
        val view = stack.last().next()
        if (view is ViewGroup) stack.add(ViewGroupChildren(0, view).iterator())
        return view
    }
}
