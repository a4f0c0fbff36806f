package com.telviza.app_real.activity

import android.app.Activity
import android.view.LayoutInflater
import databinding.SingleTempleActivityBinding

internal class SingleTempleBindingInflater(
    private val activity: Activity,
) : () -> SingleTempleActivityBinding {
    /**
     * This runs once, through lazy. It calls the static "inflate" by reflection and throws if that
     * method is missing. Setting the content view here ties the layout to the first binding
     * access.
     */
    override fun invoke(): SingleTempleActivityBinding {
        val binding: SingleTempleActivityBinding = SingleTempleActivityBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater) as SingleTempleActivityBinding
        activity.setContentView(binding.root)
        return binding
    }
}
