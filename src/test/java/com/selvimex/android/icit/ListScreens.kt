package com.selvimex.android.icit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.selvimex.android.icit.model.ClassList
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.ClassUserListRequest
import com.selvimex.android.icit.util.http.SenderManager
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Opens screens for a test and destroys them after it, so none stays subscribed to RxBus. */
class ListScreens : ExternalResource() {
    private val controllers = mutableListOf<ActivityController<*>>()

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { controllers += it }.get()

    /**
     * Screens are destroyed newest first, the reverse of opening.
     */
    override fun after() = controllers.asReversed().forEach { it.destroy() }
}

/** Every text shown under this view. */
fun View.texts(): List<String> =
    if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
    else listOfNotNull((this as? TextView)?.text?.toString())

/** The laid-out row showing [text] (frames run as the clock advances). */
fun RecyclerView.rowWith(text: String): View {
    val find = { (0 until childCount).map { getChildAt(it) }.firstOrNull { text in it.texts() } }
    // Each check advances 20 ms so rows are laid out before they are searched.
    waitUntil("row $text") { advance(20); find() != null }
    return find()!!
}

fun RecyclerView.rowTexts(id: Int): List<String> {
    advance(20)
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
}

/** [count] classes of the seed's two, as a kindergarten with many would list them in a class strip. */
fun manyClasses(count: Int = 40) = ArrayList((1..count).map { ClassList(if (it % 2 == 0) "C01" else "C02", "반%02d".format(it), "I01") })

/**
 * Hands a class strip [manyClasses] through [setItem], selects 반02, scrolls the strip to its end and back (its
 * views are recycled), then selects 반03: the names then highlighted in [color].
 */
fun RecyclerView.highlightedAfterScrolling(color: Int, setItem: (ArrayList<ClassList>) -> Unit): List<String> {
    setItem(manyClasses())
    val typeNm = { name: String -> rowWith(name).findViewById<TextView>(R.id.typeNm) }
    typeNm("반02").performClick(); advance(600)
    // Position 39 is the last of the 40 classes.
    scrollToPosition(39); advance(100)
    scrollToPosition(0); advance(100)
    typeNm("반03").performClick(); advance(600)
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.typeNm) }.filter { it.currentTextColor == color }.map { it.text.toString() }
}

/** Taps the class [name] after [setItem] replaced the strip's list but before its next layout: the errors that reach Rx. */
fun RecyclerView.errorsOfTapDuringUpdate(name: String, setItem: (ArrayList<ClassList>) -> Unit): List<Throwable> {
    val errors = mutableListOf<Throwable>()
    // Errors Rx cannot deliver are collected instead of thrown. reset() in finally restores the
    // default handler even when the tap throws.
    RxJavaPlugins.setErrorHandler { errors += it }
    try {
        // The tab is taken before setItem, so the click lands on a view whose adapter position has
        // been replaced.
        val tab = rowWith(name).findViewById<View>(R.id.typeNm)
        setItem(manyClasses())
        tab.performClick()
        advance(600)
    } finally {
        RxJavaPlugins.reset()
    }
    return errors
}

/** The AlertDialog now showing, once a text of it holds [text]. */
fun alertShowing(text: String): AlertDialog {
    // The latest dialog must be an AlertDialog that is showing, with [text] as a substring of any
    // text in its window.
    waitUntil("dialog $text") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.window!!.decorView.texts().any { shown -> text in shown } } == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

fun AlertDialog.press(which: Int) {
    getButton(which).performClick()
    // This lets the click's dismissal and anything it posts run.
    advance(20)
}

/** The children of class [classId] ("" = all) as the server now holds them. */
fun serverChildren(classId: String = ""): List<ClassUserList> {
    var list: List<ClassUserList>? = null
    // An error from the request is rethrown; "" asks for every class.
    SenderManager.classUserList(ClassUserListRequest(class_id = classId), Consumer { list = it.data.classUserList }, Consumer { throw it })
    waitUntil("classUserList") { list != null }
    return list!!
}
