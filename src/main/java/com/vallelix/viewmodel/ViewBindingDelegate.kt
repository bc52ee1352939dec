/*
 * Property delegate that inflates a fragment's binding on first read and reuses it until the view
 * lifecycle reaches ON_DESTROY, when the cache is dropped so the next view gets a fresh inflation.
 */
package com.vallelix.viewmodel

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewBindingDelegate<VB>(private val inflate: (LayoutInflater) -> VB) : ReadOnlyProperty<Fragment, VB> {

    private var binding: VB? = null

    /**
     * The view lifecycle owner must exist at first read, or viewLifecycleOwner throws.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB = binding ?: inflate(thisRef.layoutInflater).also {
        binding = it
        thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) binding = null
        })
    }
}
