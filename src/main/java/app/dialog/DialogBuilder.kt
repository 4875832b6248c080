/*
 * One class serves as both a fixed-size object pool and an alert dialog builder, depending on the
 * constructor, and items and count mean different things in each role. The capacity constructor
 * gives an array for acquire and release, with count as the number of pooled objects. The Context
 * constructor stores DialogParams for setButton and buildDialog, with count as the resolved dialog
 * theme. Calling a method meant for the other role fails with a ClassCastException on items.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.ListView as RecycleListView
import app.ui.DialogItem
import common.ContextHolder
import compat.AlertDialog
import compat.AlertParams
import compat.DialogParams
import compat.ItemClickListener
import compat.ListItemAdapter
import androidx.core.util.Preconditions

class DialogBuilder {

    /**
     * The value held by this instance: the pool's backing array, the dialog parameters
     * or whatever the chosen constructor stored.
     */
    @JvmField val items: Any
    /**
     * Holds the pool fill level for the array form, the theme resource id for the Context form, or
     * the value given to the other constructors.
     */
    var count: Int

    /**
     * Creates a pool that holds at most [maxPoolSize] objects.
     *
     * @param maxPoolSize the maximum number of pooled objects; must be greater than 0.
     */
    constructor(maxPoolSize: Int) {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls<Any>(maxPoolSize)
        count = 0
    }

    constructor(items: ArrayList<*>) {
        count = 0
        this.items = items
    }

    constructor(holder: ContextHolder, count: Int) {
        Preconditions.checkNotNull(holder)
        items = holder
        this.count = count
    }

    constructor(context: Context) {
        // The resolved theme id is stored in count and later passed to the AlertDialog constructor
        // in buildDialog.
        val theme: Int = AlertDialog.resolveDialogTheme(context, 0)
        items = DialogParams(ContextThemeWrapper(context, AlertDialog.resolveDialogTheme(context, theme)))
        count = theme
    }

    constructor(count: Int, vararg items: DialogItem) {
        this.count = count
        this.items = items
    }

    constructor() {
        count = 1
        items = listOf(null)
    }

    /**
     * Takes the most recently released object out of the pool.
     *
     * @return the pooled object, or `null` if the pool is empty.
     */
    fun acquire(): Any? {
        // Objects come out last in, first out. With count 3, slot 2 is returned and cleared so the
        // pool no longer references it, and count drops to 2.
        return if (count > 0) {
            val lastPooledIndex: Int = count - 1
            val instance: Any = (items as Array<Any?>)[lastPooledIndex] as Any
            items[lastPooledIndex] = null
            this.count--
            instance
        } else null
        // Pool is empty, return null.
    }

    fun buildDialog(): AlertDialog {
        val params: DialogParams = items as DialogParams
        val dialog: AlertDialog = AlertDialog(params.context, count)
        val customView: View? = params.view
        val alertParams: AlertParams = dialog.alertParams
        // A custom view replaces the title and icon. The message, buttons, list and edit text are
        // applied either way.
        if (customView != null) {
            alertParams.view = customView
        } else {
            val title: CharSequence? = params.title
            if (title != null) {
                alertParams.title = title
                if (alertParams.titleView != null) {
                    alertParams.titleView.setText(title)
                }
            }
            val icon: Drawable? = params.icon
            if (icon != null) {
                alertParams.icon = icon
                if (alertParams.iconView != null) {
                    alertParams.iconView.setVisibility(View.VISIBLE)
                    alertParams.iconView.setImageDrawable(icon)
                }
            }
        }
        val message: CharSequence? = params.message
        if (message != null) {
            alertParams.message = message
            if (alertParams.messageView != null) {
                alertParams.messageView.setText(message)
            }
        }
        val positiveText: CharSequence? = params.positiveText
        if (positiveText != null) {
            // Each button is added only when its text was set.
            alertParams.setButton(
                DialogInterface.BUTTON_POSITIVE,
                positiveText,
                params.positiveListener,
            )
        }
        val negativeText: CharSequence? = params.negativeText
        if (negativeText != null) {
            alertParams.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                negativeText,
                params.negativeListener,
            )
        }
        val neutralText: CharSequence? = params.neutralText
        if (neutralText != null) {
            alertParams.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                neutralText,
                params.neutralListener,
            )
        }
        // The list view is inflated from the alert's list layout, and only when the params carry
        // an adapter.
        if (params.adapter != null) {
            val resId: Int = alertParams.listLayout
            val listView: RecycleListView =
                params.inflater.inflate(resId, null) as RecycleListView
            val layoutRes: Int
            if (params.singleChoice) {
                layoutRes = alertParams.singleChoiceLayout
            } else {
                layoutRes = alertParams.multiChoiceLayout
            }
            var adapter: ListAdapter? = params.adapter as ListAdapter?
            if (adapter == null) {
                adapter = ListItemAdapter(params.context, layoutRes, android.R.id.text1, null)
            }
            alertParams.adapter = adapter
            alertParams.checkedItem = params.checkedItem
            // Item clicks go through ItemClickListener, which receives both the builder params and
            // the alert params.
            if (params.itemClickListener != null) {
                listView.setOnItemClickListener(
                    ItemClickListener(params, alertParams),
                )
            }
            if (params.singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
            }
            alertParams.listView = listView
        }
        val editText: EditText? = params.editText
        if (editText != null) {
            alertParams.editText = editText
            alertParams.forceInverseBackground = false
        }
        // Every built dialog is cancelable, including by touches outside it, and any cancel
        // listener is cleared. Only the dismiss and key listeners come from params.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(params.dismissListener)
        val keyListener: DialogInterface.OnKeyListener? = params.keyListener
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener)
        }
        return dialog
    }

    /**
     * Returns an object to the pool so that it can be reused.
     *
     * @param instance The object to return to the pool.
     */
    fun release(instance: Any) {
        // Check to see if the pool already contains the given element.
        for (i in 0..<count) {
            // Compares identity, not equals, across the filled slots. Releasing the same instance
            // twice throws IllegalStateException.
            check((items as Array<Any?>)[i] !== instance) { "Already in the pool!" }
        }
        val pool: Array<Any?> = items as Array<Any?>
        // If there is still room in the pool, add the element to the end and manage the size value.
        if (count < pool.size) {
            pool[count] = instance

            this.count++
        }
    }

    /**
     * Sets only the positive button's text and listener, taking the text from the params' context.
     */
    fun setButton(textId: Int, listener: DialogInterface.OnClickListener?) {
        val params: DialogParams = items as DialogParams
        params.positiveText = params.context.getText(textId)
        params.positiveListener = listener
    }
}
