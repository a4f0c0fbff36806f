package com.telviza.app_real.activity

import android.app.Activity
import android.view.LayoutInflater
import databinding.ProcessActivityBinding

internal class ProcessBindingInflater(
    private val activity: Activity,
) : () -> ProcessActivityBinding {
    /**
     * This runs once, through lazy. It calls the static "inflate" by reflection with a null receiver
     * and throws if that method is absent. It then sets the content view as a side effect.
     */
    override fun invoke(): ProcessActivityBinding {
        val binding: ProcessActivityBinding = ProcessActivityBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater) as ProcessActivityBinding
        activity.setContentView(binding.root)
        return binding
    }
}
