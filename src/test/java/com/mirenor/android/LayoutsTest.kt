/*
 * Checks the layout and resource tables as a whole: each layout in R.layout is inflated through
 * its generated binding class, and each committed id in R is compared with the id the resources
 * resolve for the same name. Failures are gathered into a list compared with an empty one, so a
 * single run names every bad entry.
 */
package com.mirenor.android

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutsTest : AppTest() {
    /** A screen whose layout lacks a view, a resource or a class fails here before it can open. */
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        // A plain AppCompatActivity supplies a themed inflater for every layout.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val failures = R.layout::class.java.fields.mapNotNull { field ->
            val binding = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding"
            try {
                Class.forName("com.mirenor.android.databinding.$binding")
                    .getMethod("inflate", LayoutInflater::class.java).invoke(null, activity.layoutInflater)
                null
            } catch (e: Exception) {
                "${field.name}: ${generateSequence(e as Throwable) { it.cause }.last()}"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }

    /** The linked resources carry the ids that the committed R.java gives the code. */
    @Test
    fun everyCommittedIdIsTheLinkedOne() {
        val resources = RuntimeEnvironment.getApplication().resources
        // styleable fields are int arrays and indexes, not ids; attr is left out as well.
        val wrong = R::class.java.classes.filter { it.simpleName != "attr" && it.simpleName != "styleable" }.flatMap { type ->
            type.fields.mapNotNull { field ->
                val name = if (type.simpleName == "style") field.name.replace('_', '.') else field.name
                val linked = resources.getIdentifier(name, type.simpleName, "com.mirenor.android")
                // getIdentifier returns 0 for an unknown name, so a missing resource is reported
                // with 0.
                if (linked == field.getInt(null)) null else "${type.simpleName}/$name: $linked"
            }
        }
        assertEquals(emptyList<String>(), wrong)
    }
}
