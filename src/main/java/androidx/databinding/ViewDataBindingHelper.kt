/*
 * Connects Flow-typed fields of a data binding to the binding's change handling. handleFieldChange
 * registers a flow through updateRegistration, and the factory builds one WeakLifecycleListener
 * for the binding and field. That listener collects the flow in the lifecycle owner's scope while
 * the owner is at least STARTED. Collection begins once both an owner and a flow are known,
 * whichever arrives second. Removing the listener, or switching to another owner, cancels the
 * running job.
 */
package androidx.databinding

import androidx.annotation.RestrictTo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object ViewDataBindingHelper {
    /**
     * Handed to updateRegistration so that each registered flow field gets a lifecycle-aware
     * listener for that binding and field id.
     */
    private val factory = CreateWeakListener { viewDataBinding, localFieldId, referenceQueue ->
        createListener(viewDataBinding, localFieldId, referenceQueue)
    }

    private fun createListener(
        viewDataBinding: ViewDataBinding?,
        localFieldId: Int,
        referenceQueue: ReferenceQueue<ViewDataBinding>
    ): WeakListener<Flow<Any>> {
        return WeakLifecycleListener(viewDataBinding, localFieldId, referenceQueue).getListener()
    }

    // The binding is flagged while it registers the flow observer
    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun handleFieldChange(
        viewDataBinding: ViewDataBinding,
        fieldId: Int,
        flow: Flow<*>?
    ): Boolean {
        viewDataBinding.mInStateFlowRegisterObserver = true
        try {
            // The finally block clears the flag even if updateRegistration throws, so the binding
            // is never left marked as registering.
            return viewDataBinding.updateRegistration(fieldId, flow, factory)
        } finally {
            viewDataBinding.mInStateFlowRegisterObserver = false
        }
    }

    private class WeakLifecycleListener(
        binder: ViewDataBinding?,
        localFieldId: Int,
        referenceQueue: ReferenceQueue<ViewDataBinding>
    ) : ObservableReference<Flow<Any>> {
        private var ownerRef: WeakReference<LifecycleOwner>? = null
        private val reference: WeakListener<Flow<Any>>
        private var job: Job? = null

        init {
            reference = WeakListener<Flow<Any>>(
                binder, localFieldId, this, referenceQueue
            )
        }

        override fun setLifecycleOwner(owner: LifecycleOwner?) {
            val oldOwner = ownerRef?.get()
            // An unchanged owner, including null to null, keeps the current collection running
            // untouched.
            if (oldOwner === owner) {
                return  // No change
            }
            // Stops any collection that was tied to the previous owner before switching.
            job?.cancel()

            if (owner == null) {
                ownerRef = null
            } else {
                ownerRef = WeakReference(owner)
                // If a flow is already bound, collection restarts under the new owner; otherwise
                // addListener starts it once a flow arrives.
                val newValue = reference.getTarget()
                newValue?.let { observeLifecycle(owner, it) }
            }
        }

        override fun getListener(): WeakListener<Flow<Any>> {
            return reference
        }

        override fun removeListener(value: Flow<Any>?) {
            job?.cancel()
            job = null
        }

        override fun addListener(value: Flow<Any>?) {
            val owner = ownerRef?.get()
            owner?.let { value?.let { observeLifecycle(owner, it) } }
        }

        private fun observeLifecycle(
            owner: LifecycleOwner,
            value: Flow<Any>
        ) {
            // Cancelling first keeps at most one collecting job per listener from this method.
            job?.cancel()
            job = owner.lifecycleScope.launch {
                // Collection is cancelled whenever the owner drops below STARTED, and the flow is
                // collected anew each time the owner reaches STARTED again.
                owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    value.collect {
                        val binder = reference.getBinder()
                        // The emitted value is ignored: the binding is told the field changed and
                        // reads the current target, and the call is skipped once the binder is
                        // gone.
                        binder?.handleFieldChange(reference.mLocalFieldId, reference.getTarget(), 0)
                    }
                }
            }
        }
    }
}
