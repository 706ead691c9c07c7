/*
 * Checks the personal data page: the staggered entry animations, the age computed from the birth
 * date, a header raised while the content is scrolled, and system bar insets applied as the root's
 * padding.
 */
package com.norretor.portfolio

import android.os.Looper
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.time.Duration
import java.time.LocalDate
import java.time.Period
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PersonalDataActivityTest {
    @Test
    fun headerAndContentEnterOneHundredMillisecondsApart() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        val offsets = listOf(R.id.header_layout, R.id.personal_data_scroll_content).map {
            // single() fails unless exactly one animation is attached to the view.
            shadowOf(activity.findViewById<View>(it)).animations.single().startOffset
        }
        assertEquals(listOf(0L, 100L), offsets)
    }

    @Test
    fun ageIsTheFullYearsSinceTheBirthDate() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        // Period counts only completed years, so the day before the birthday still gives the lower
        // age.
        val years = Period.between(LocalDate.of(2006, 6, 16), LocalDate.now()).years
        assertEquals(years.toString(), activity.findViewById<TextView>(R.id.tv_age).text.toString())
    }

    @Test
    fun headerIsRaisedOnlyWhileTheContentIsScrolledDown() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        val header = activity.findViewById<View>(R.id.header_layout)
        val scrollView = activity.findViewById<ScrollView>(R.id.main_scroll_view)
        // Very tall content gives the ScrollView room to scroll, since scrollTo is clamped to the
        // scrollable range.
        activity.findViewById<View>(R.id.personal_data_scroll_content).minimumHeight = 10_000
        scrollView.requestLayout()
        // Idling lets the pending layout pass run so the new height takes effect before scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        scrollView.scrollTo(0, 200)
        // Exact float comparison: the elevation is 8 whenever the view is scrolled away from the
        // top, and 0 at the top.
        assertEquals(8f, header.elevation)
        scrollView.scrollTo(0, 0)
        assertEquals(0f, header.elevation)
    }

    @Test
    fun systemBarInsetsBecomeThePagesPadding() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        val root = activity.findViewById<View>(R.id.main)
        // Four distinct values make a swapped side show up as a mismatch in the padding list.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build()
        ViewCompat.dispatchApplyWindowInsets(root, insets)
        assertEquals(listOf(1, 2, 3, 4), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
    }
}
