/*
 * Finds layouts by reflection over R.layout's fields, so a new layout is checked without editing
 * the test. In landscape, each layout other than those in noLand must bind through its landscape
 * variant. The loop sets the orientation qualifier before inflating each pass.
 */
package com.selvimex.android.icit

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every layout inflates with the tag DataBinderMapperImpl checks and binds each view field, in both orientations. */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {
    /**
     * These layouts have no landscape variant, so in landscape they must still carry the plain tag
     * and class name.
     */
    private val noLand = setOf("child_item", "log_item")

    @Test
    fun everyLayoutBindsInPortraitAndLandscape() {
        for (land in listOf(false, true)) {
            RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
            for (field in R.layout::class.java.fields) {
                val name = field.name
                val binding: ViewDataBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(RuntimeEnvironment.getApplication()), field.getInt(null), null, false)
                val variant = land && name !in noLand
                assertEquals(name, "${if (variant) "layout-land" else "layout"}/${name}_0", binding.root.tag)
                // Builds the class name from the layout name, so child_item gives ChildItem and is
                // expected as ChildItemBindingImpl, or ChildItemBindingLandImpl for a landscape
                // variant.
                val camel = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
                assertEquals(name, "${camel}Binding${if (variant) "Land" else ""}Impl", binding.javaClass.simpleName)
                // Int fields are skipped, and every remaining field declared on the binding's
                // superclass must be non-null after inflation.
                binding.javaClass.superclass.declaredFields.filter { it.type != Int::class.java }.forEach {
                    assertNotNull("$name.${it.name}", it.get(binding))
                }
            }
        }
    }
}
