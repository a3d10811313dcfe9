// Stand-in for the push SDK's category chips (the SDK is not served by any registry): one chip per
// chosen category above the inbox list.
package com.pritanor.android.smartechappinbox.categorychips

import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.ixnelin.R
import com.pritanor.android.smartechappinbox.network.model.SMTInboxCategory

object CategoryChipController {
    fun initCategory(activity: FragmentActivity, view: View, categories: ArrayList<SMTInboxCategory>) {
        val group = view.findViewById<ChipGroup>(R.id.chipGroup) ?: return
        val themed = ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light)
        categories.forEach { group.addView(Chip(themed).apply { text = it.name }) }
    }
}
