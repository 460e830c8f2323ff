package com.ixnevex.fc.android.elive.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelnelix.ventures.devkit.TmDevkit
import me.bravanex.android.devkit.utils.StatusBarHelper

/** Live screens: full screen under a see-through status bar, with the devkit set up. */
open class BaseLiveActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After super.onCreate, so every live screen has the devkit and the see-through status bar
        // before its own setup.
        TmDevkit.init(this)
        StatusBarHelper.translucent(this)
    }
}
