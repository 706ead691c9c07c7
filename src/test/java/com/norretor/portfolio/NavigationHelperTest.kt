/*
 * Checks the navigation that every page gets from NavigationHelper: next and previous buttons, the
 * menu overlay, menu item colours and slide directions. Every case builds a fresh activity,
 * because a navigation click finishes it. Pages and menu items are matched by their list index.
 * Forward and backward are decided by comparing indexes, so the two lists must stay in the same
 * order.
 */
package com.norretor.portfolio

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class NavigationHelperTest {
    /**
     * The page order: position in this list decides which page is next or previous and which way a
     * move slides.
     */
    private val pages = listOf(
        MainActivity::class.java,
        PersonalDataActivity::class.java,
        EducationActivity::class.java,
        EligibilityActivity::class.java,
        ContactActivity::class.java
    )
    /**
     * Menu item ids in the same order as pages, so items[i] belongs to pages[i].
     */
    private val items = listOf(R.id.menu_home, R.id.menu_personal, R.id.menu_education, R.id.menu_experience, R.id.menu_contact)
    /**
     * Each pair is the enter animation first and the exit animation second, matching the pair read
     * from the shadow activity.
     */
    private val forward = R.anim.slide_in_right to R.anim.slide_out_left
    private val backward = R.anim.slide_in_left to R.anim.slide_out_right

    @Test
    fun nextAndPrevFollowThePageOrderAndHideWhereNoPageIs() {
        pages.forEachIndexed { index, page ->
            for (step in listOf(1, -1)) {
                val activity = Robolectric.buildActivity(page).setup().get()
                val button = activity.findViewById<View>(if (step > 0) R.id.next_button_container else R.id.prev_button_container)
                // getOrNull gives null past either end, so the first page has no previous page and
                // the last has no next page.
                val target = pages.getOrNull(index + step)
                assertEquals(if (target == null) View.GONE else View.VISIBLE, button.visibility)

                button.performClick()
                val shadow = shadowOf(activity)
                // When there is no target, no activity is started, so both sides are null.
                assertEquals(target?.name, shadow.nextStartedActivity?.component?.className)
                // The page finishes only when it actually moved to another page.
                assertEquals(target != null, activity.isFinishing)
                if (target != null) {
                    val slides = shadow.pendingTransitionEnterAnimationResourceId to shadow.pendingTransitionExitAnimationResourceId
                    assertEquals(if (step > 0) forward else backward, slides)
                }
            }
        }
    }

    @Test
    fun menuIconOpensTheOverlayItemByItemAndClosesItAfterTheExitAnimation() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val icon = activity.findViewById<ImageView>(R.id.menu_icon)
        val overlay = activity.findViewById<View>(R.id.menu_overlay)
        val looper = shadowOf(Looper.getMainLooper())
        // Frames may not advance the clock while the items' delays are timed.
        ShadowChoreographer.setPaused(true)

        icon.performClick()
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(R.drawable.ic_close, shadowOf(icon.drawable).createdFromResId)
        // At 170 ms the reveal is staggered: the first three items are shown and the last two are
        // still invisible.
        looper.idleFor(Duration.ofMillis(170))
        val shown = listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
        assertEquals(shown, items.map { activity.findViewById<View>(it).visibility })
        // Frames resume so the closing animation can run.
        ShadowChoreographer.setPaused(false)

        icon.performClick()
        assertEquals(R.drawable.ic_menu, shadowOf(icon.drawable).createdFromResId)
        // The overlay stays visible right after the second click and is hidden only once the exit
        // animation has ended within the second idled below.
        assertEquals(View.VISIBLE, overlay.visibility)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun onlyTheCurrentPagesMenuItemIsGold() {
        pages.forEachIndexed { index, page ->
            val activity = Robolectric.buildActivity(page).setup().get()
            val gold = ContextCompat.getColor(activity, R.color.accent_gold)
            val white = ContextCompat.getColor(activity, R.color.white)
            val colors = items.map { activity.findViewById<TextView>(it).currentTextColor }
            // Example: on EducationActivity (index 2) the expected colours are white, white, gold,
            // white, white.
            assertEquals(items.indices.map { if (it == index) gold else white }, colors)
        }
    }

    @Test
    fun pressedMenuItemTurnsCoralThenRestoresItsColourAndClicksOnlyOnRelease() {
        val activity = Robolectric.buildActivity(EducationActivity::class.java).setup().get()
        val current = activity.findViewById<TextView>(R.id.menu_education)
        val other = activity.findViewById<TextView>(R.id.menu_home)
        // Sends one MotionEvent with the given action at (0, 0) through the view's normal touch
        // dispatch.
        val touch = { view: View, action: Int -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0)) }

        touch(other, MotionEvent.ACTION_DOWN)
        assertEquals(ContextCompat.getColor(activity, R.color.accent_coral), other.currentTextColor)
        // A cancel restores the item's own colour and never counts as a click, so nothing is
        // started.
        touch(other, MotionEvent.ACTION_CANCEL)
        assertEquals(ContextCompat.getColor(activity, R.color.white), other.currentTextColor)
        assertNull(shadowOf(activity).nextStartedActivity)

        touch(current, MotionEvent.ACTION_DOWN)
        touch(current, MotionEvent.ACTION_UP)
        // Releasing on the current page's item restores gold, not white, and does not navigate.
        assertEquals(ContextCompat.getColor(activity, R.color.accent_gold), current.currentTextColor)
        // No looper time has passed yet, so the overlay is still visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.menu_overlay).visibility)

        touch(other, MotionEvent.ACTION_DOWN)
        touch(other, MotionEvent.ACTION_UP)
        assertEquals(ContextCompat.getColor(activity, R.color.white), other.currentTextColor)
        // The earlier assertNull consumed nothing, so this is the first started activity: the home
        // page.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun menuItemsOpenTheirPageSlidingByDirectionAndTheCurrentOneClosesTheMenu() {
        pages.forEachIndexed { index, page ->
            items.forEachIndexed { target, item ->
                val activity = Robolectric.buildActivity(page).setup().get()
                val shadow = shadowOf(activity)
                // The current page's item is clicked after opening the menu; after the exit
                // animation the overlay is gone and no page is started.
                if (target == index) {
                    activity.findViewById<View>(R.id.menu_icon).performClick()
                    activity.findViewById<View>(item).performClick()
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    assertEquals(View.GONE, activity.findViewById<View>(R.id.menu_overlay).visibility)
                    assertNull(shadow.nextStartedActivity)
                } else {
                    // Other items are clicked without opening the menu first; the slide is forward
                    // when the target index is higher, otherwise backward.
                    activity.findViewById<View>(item).performClick()
                    assertEquals(pages[target].name, shadow.nextStartedActivity.component?.className)
                    val slides = shadow.pendingTransitionEnterAnimationResourceId to shadow.pendingTransitionExitAnimationResourceId
                    assertEquals(if (target > index) forward else backward, slides)
                    assertTrue(activity.isFinishing)
                }
            }
        }
    }
}
