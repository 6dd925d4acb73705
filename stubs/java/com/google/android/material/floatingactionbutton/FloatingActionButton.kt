// Stand-in for material's FloatingActionButton (no version of material resolves here): a plain
// button that the layouts label with a word, with the show and hide that WizardActivity calls.
package com.google.android.material.floatingactionbutton

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button

class FloatingActionButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
