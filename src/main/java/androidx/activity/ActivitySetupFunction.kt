/*
 * Acts as a zero-argument function whose result depends on kind: 0 reports the activity as fully
 * drawn, 1 builds a FullyDrawnReport, 2 builds a BackDispatcher and hooks it to the platform back
 * callbacks, and any other value fetches the SavedStateHandlesViewModel from the owner's
 * ViewModelStore. Kinds 0, 1 and 2 need owner to be a ReportingActivity, and kind 1 nests a kind-0
 * instance as the report's callback.
 */
package androidx.activity

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandlesViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.InitializerFactory
import androidx.lifecycle.ViewModelProvider
import app.common.ReportingActivity
import viewmodel.EmptyCreationExtras
import viewmodel.ViewModelClass

class ActivitySetupFunction(val owner: ViewModelStoreOwner, val kind: Int) : Function0<Any> {

    override fun invoke(): Any = when(kind) {
        0 -> {
            (owner as ReportingActivity).reportFullyDrawn()
            Unit
        }

        1 -> {
            val activity: FullyDrawnComponentActivity = owner as ReportingActivity
            // The report later invokes this kind-0 instance, which calls reportFullyDrawn on the
            // same activity.
            val reporter = ActivitySetupFunction(activity, 0)
            FullyDrawnReport(activity.fullyDrawnExecutor, reporter)
        }

        2 -> {
            val activity = owner as ReportingActivity
            val dispatcher = BackDispatcher(FinishActivityRunnable(activity, 1))
            // Below API 33 the dispatcher is returned with no observer registered. Lifecycle
            // observers must be added on the main thread, so a call from another thread posts the
            // registration through a DeferredRunnable instead.
            if (Build.VERSION.SDK_INT >= 33) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Handler(Looper.getMainLooper())
                        .post(DeferredRunnable(activity, 0, dispatcher))
                } else {
                    activity.lifecycle.addObserver(BackInvokerObserver(dispatcher, activity))
                }
            }
            dispatcher
        }

        else -> {
            val initializers = ArrayList<ViewModelClass>()
            initializers.add(ViewModelClass(SavedStateHandlesViewModel::class.java))
            val factory = InitializerFactory(*initializers.toTypedArray())
            val store = owner.viewModelStore
            // Owners without a default factory get empty extras.
            val defaultCreationExtras =
                if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyCreationExtras.EMPTY
            // With a fixed key, repeated calls on the same store return the one cached instance
            // and do not create a new one.
            ViewModelProvider(store, factory, defaultCreationExtras)
                .get("androidx.lifecycle.internal.SavedStateHandlesVM", SavedStateHandlesViewModel::class.java)
        }
    }
}
