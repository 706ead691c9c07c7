/*
 * Shows the personal-data page. It lays the content out edge to edge, pads it by the system bar
 * insets, and hides the navigation bar. It fills in an age computed from a fixed birth date
 * against the device clock. It then attaches the shared navigation, header shadow and entrance
 * animations from NavigationHelper, all after setContentView so their view lookups succeed.
 */
package com.norretor.portfolio

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.util.Calendar

class PersonalDataActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_personal_data)
        // Padding the root by the system bar insets keeps content out from under the bars that
        // edge-to-edge drawing exposes. The insets are returned so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // The navigation bar stays hidden but can be swiped back into view briefly.
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insetsController.hide(WindowInsetsCompat.Type.navigationBars())

        // Real-time age calculation
        calculateAndSetAge()

        // Setup Navigation & Menu
        NavigationHelper.setupNavigation(this)

        // Interactive Header Shadow on Scroll
        val header = findViewById<View>(R.id.header_layout)
        val scrollView = findViewById<ScrollView>(R.id.main_scroll_view)
        // The header casts a shadow only while the content is scrolled away from the top.
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 0) header.elevation = 8f else header.elevation = 0f
        }

        // Staggered Entrance Animations
        NavigationHelper.applyStaggeredEntrance(
            this,
            findViewById(R.id.header_layout),
            findViewById(R.id.personal_data_scroll_content)
        )
    }

    private fun calculateAndSetAge() {
        val tvAge = findViewById<TextView>(R.id.tv_age)
        
        val birthYear = 2006
        val birthMonth = Calendar.JUNE
        val birthDay = 16

        val today = Calendar.getInstance()
        // Starts from the year difference, which is reduced by one below if this year's birthday
        // has not come yet. Calendar.MONTH is zero-based, matching the Calendar month constant
        // used for the birth month. For example, a year difference of 20 checked before the
        // birthday gives 19.
        var age = today.get(Calendar.YEAR) - birthYear

        // Subtract a year if this year's birthday has not been reached yet.
        if (today.get(Calendar.MONTH) < birthMonth || 
            (today.get(Calendar.MONTH) == birthMonth && today.get(Calendar.DAY_OF_MONTH) < birthDay)) {
            age--
        }

        tvAge.text = age.toString()
    }
}
