/*
 * Tests the view binding for fragment_videoinfo. inflate gives the expected root and custom view
 * types, and each of its View fields points at the view whose id matches the field's name. bind on
 * a tree that lacks a required view throws a NullPointerException that names the missing id.
 */
package com.privetia.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.privetia.app.R
import com.privetia.app.widget.ShapeLinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xyz.doikki.videocontroller.component.MarqueeTextView

@RunWith(RobolectricTestRunner::class)
class FragmentVideoinfoBindingTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun inflateBindsEachFieldToTheViewOfItsId() {
        val b = FragmentVideoinfoBinding.inflate(inflater)
        assertTrue(b.root is RelativeLayout)
        assertSame(b.root, b.rootLayout)
        assertTrue(b.tvMarqu is MarqueeTextView)
        assertTrue(b.llResIntegralFree is ShapeLinearLayout)
        assertTrue(b.llNormalLine is CardView)
        val res = b.root.resources
        // Reflection collects the binding's public fields of View type. There should be 57 of
        // them.
        val fields = FragmentVideoinfoBinding::class.java.fields.filter { View::class.java.isAssignableFrom(it.type) }
        assertEquals(57, fields.size)
        for (f in fields) {
            val id = res.getResourceEntryName((f.get(b) as View).id)
            // Field and id are compared without underscores and case. For example, llNormalLine
            // and ll_normal_line both reduce to llnormalline.
            assertEquals(f.name.lowercase(), id.replace("_", "").lowercase())
        }
    }

    @Test
    fun bindOnATreeMissingAViewNamesTheId() {
        val root = inflater.inflate(R.layout.fragment_videoinfo, null)
        val view = root.findViewById<View>(R.id.view)
        (view.parent as ViewGroup).removeView(view)
        val e = assertThrows(NullPointerException::class.java) { FragmentVideoinfoBinding.bind(root) }
        assertEquals("Missing required view with ID: com.privetia.app:id/view", e.message)
    }
}
