/*
 * Wires a shared page-navigation scheme into whichever activity calls it: a linear previous/next
 * sequence of five screens, a toggleable overlay menu that jumps to any screen, and entrance
 * animations. setupNavigation looks up views in the activity's current layout, so it must run
 * after setContentView. Every lookup is null-tolerant, so a layout without a given button or menu
 * item simply skips that part. Each navigation starts the target activity, applies a slide whose
 * direction follows the page's position in the sequence, and finishes the current activity, so
 * only one page stays on the back stack. The menu's open or closed state is not stored separately;
 * it is read from the overlay's visibility.
 */
package com.norretor.portfolio

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

object NavigationHelper {
    /**
     * The sequence used by the buttons and the slide directions is MainActivity,
     * PersonalDataActivity, EducationActivity, EligibilityActivity, ContactActivity. The first
     * page hides the previous button and the last page hides the next button.
     */
    fun setupNavigation(activity: Activity) {
        val menuIcon = activity.findViewById<ImageView>(R.id.menu_icon)
        val menuOverlay = activity.findViewById<View>(R.id.menu_overlay)
        val nextButton = activity.findViewById<View>(R.id.next_button_container)
        val prevButton = activity.findViewById<View>(R.id.prev_button_container)

        // Page-specific Navigation Visibility
        if (activity is MainActivity) {
            prevButton?.visibility = View.GONE
            nextButton?.visibility = View.VISIBLE
        } else if (activity is ContactActivity) {
            prevButton?.visibility = View.VISIBLE
            nextButton?.visibility = View.GONE
        } else {
            prevButton?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        }

        // Animations
        val slideUp = AnimationUtils.loadAnimation(activity, R.anim.menu_enter)
        val slideDown = AnimationUtils.loadAnimation(activity, R.anim.menu_exit)
        val contentScaleDown = AnimationUtils.loadAnimation(activity, R.anim.content_scale_down)
        val contentScaleUp = AnimationUtils.loadAnimation(activity, R.anim.content_scale_up)
        val buttonPress = AnimationUtils.loadAnimation(activity, R.anim.button_press)
        val pulse = AnimationUtils.loadAnimation(activity, R.anim.pulse)

        // Initialize Menu Item Colors
        val menuItems = listOf(
            activity.findViewById<TextView>(R.id.menu_home),
            activity.findViewById<TextView>(R.id.menu_personal),
            activity.findViewById<TextView>(R.id.menu_education),
            activity.findViewById<TextView>(R.id.menu_experience),
            activity.findViewById<TextView>(R.id.menu_contact)
        )

        menuItems.forEach { menuItem ->
            menuItem?.setTextColor(ContextCompat.getColor(activity, R.color.white))
            // Highlights the entry for the screen currently shown. The same id-to-activity mapping
            // is repeated in the touch listener and must be kept in step with it and with the
            // click handlers below.
            val isCurrent = when (menuItem?.id) {
                R.id.menu_home -> activity is MainActivity
                R.id.menu_personal -> activity is PersonalDataActivity
                R.id.menu_education -> activity is EducationActivity
                R.id.menu_experience -> activity is EligibilityActivity
                R.id.menu_contact -> activity is ContactActivity
                else -> false
            }
            if (isCurrent) {
                menuItem?.setTextColor(ContextCompat.getColor(activity, R.color.accent_gold))
            }
        }

        nextButton?.startAnimation(pulse)

        // Menu Toggle Click
        menuIcon?.setOnClickListener {
            // Looked up on each click rather than once. It prefers the scroll container and falls
            // back to the root layout, so pages with either layout get the content scale effect.
            val mainContent = activity.findViewById<View>(R.id.main_scroll_container) ?: activity.findViewById(R.id.main)
            
            // Overlay visibility is the menu state: VISIBLE means the menu is open, so this branch
            // closes it.
            if (menuOverlay?.visibility == View.VISIBLE) {
                // Close Menu
                val listener = object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) { menuOverlay.visibility = View.GONE }
                    override fun onAnimationRepeat(animation: Animation) {}
                }
                // Hiding waits for the exit animation to end, because setting GONE immediately
                // would cut the slide short. Setting the listener on every close replaces the
                // previous one on the shared animation object.
                slideDown.setAnimationListener(listener)
                menuOverlay.startAnimation(slideDown)
                mainContent?.startAnimation(contentScaleUp)
                
                menuIcon.setImageResource(R.drawable.ic_menu)
                menuIcon.animate().rotation(0f).scaleX(1f).scaleY(1f).setDuration(300).start()
            } else {
                // Open Menu
                menuOverlay?.visibility = View.VISIBLE
                // Visibility was set just before this, so the enter slide is actually drawn and
                // the next tap sees the menu as open.
                menuOverlay?.startAnimation(slideUp)
                mainContent?.startAnimation(contentScaleDown)
                
                menuIcon.setImageResource(R.drawable.ic_close)
                menuIcon.animate().rotation(90f).scaleX(1.1f).scaleY(1.1f).setDuration(300).start()

                // Items appear one after another, each delayed by its index times 80 ms; for
                // example, the fifth item (index 4) appears after 320 ms. They start INVISIBLE so
                // they keep their layout space while waiting.
                menuItems.forEachIndexed { index, textView ->
                    textView?.visibility = View.INVISIBLE
                    textView?.postDelayed({
                        // Re-checks the overlay when the delay fires, so closing the menu before
                        // then leaves the remaining items hidden.
                        if (menuOverlay?.visibility == View.VISIBLE) {
                            textView.visibility = View.VISIBLE
                            val itemAnim = AnimationUtils.loadAnimation(activity, R.anim.menu_item_enter)
                            textView.startAnimation(itemAnim)
                        }
                    }, index * 80L)
                }
            }
        }

        // Menu Item Interactions
        menuItems.forEach { it?.setOnTouchListener { v, event ->
            val isCurrent = when (v?.id) {
                R.id.menu_home -> activity is MainActivity
                R.id.menu_personal -> activity is PersonalDataActivity
                R.id.menu_education -> activity is EducationActivity
                R.id.menu_experience -> activity is EligibilityActivity
                R.id.menu_contact -> activity is ContactActivity
                else -> false
            }
            
            // Returning true consumes every touch, so the click handlers below run only through
            // performClick on ACTION_UP. There is no bounds check, so lifting the finger outside
            // the item still navigates, whereas ACTION_CANCEL only restores scale and colour.
            when (event.action) {
                // Pressed items turn coral and shrink. Release or cancel restores gold for the
                // current page and white otherwise.
                MotionEvent.ACTION_DOWN -> {
                    v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).start()
                    (v as? TextView)?.setTextColor(ContextCompat.getColor(activity, R.color.accent_coral))
                }
                MotionEvent.ACTION_CANCEL -> {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                    if (isCurrent) (v as? TextView)?.setTextColor(ContextCompat.getColor(activity, R.color.accent_gold))
                    else (v as? TextView)?.setTextColor(ContextCompat.getColor(activity, R.color.white))
                }
                MotionEvent.ACTION_UP -> {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                    if (isCurrent) (v as? TextView)?.setTextColor(ContextCompat.getColor(activity, R.color.accent_gold))
                    else (v as? TextView)?.setTextColor(ContextCompat.getColor(activity, R.color.white))
                    v.performClick()
                }
            }
            true
        } }

        // Menu Navigation Logic
        activity.findViewById<TextView>(R.id.menu_home)?.setOnClickListener {
            // Home is the first page, so leaving for it always slides in from the left. Tapping
            // the current page's own entry instead toggles the menu, which closes it since it is
            // open.
            if (activity !is MainActivity) {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                activity.finish()
            } else {
                menuIcon?.performClick()
            }
        }

        activity.findViewById<TextView>(R.id.menu_personal)?.setOnClickListener {
            if (activity !is PersonalDataActivity) {
                activity.startActivity(Intent(activity, PersonalDataActivity::class.java))
                // Forward if moving right, back if moving left
                val anims = if (activity is MainActivity) Pair(R.anim.slide_in_right, R.anim.slide_out_left)
                            else Pair(R.anim.slide_in_left, R.anim.slide_out_right)
                // Only MainActivity lies before this page in the sequence, so coming from there
                // slides forward (from the right); every other origin slides back.
                activity.overridePendingTransition(anims.first, anims.second)
                activity.finish()
            } else {
                menuIcon?.performClick()
            }
        }

        activity.findViewById<TextView>(R.id.menu_education)?.setOnClickListener {
            if (activity !is EducationActivity) {
                activity.startActivity(Intent(activity, EducationActivity::class.java))
                // MainActivity and PersonalDataActivity come before the education page, so they
                // get the forward slide; the later pages get the backward one.
                val anims = if (activity is MainActivity || activity is PersonalDataActivity) Pair(R.anim.slide_in_right, R.anim.slide_out_left)
                            else Pair(R.anim.slide_in_left, R.anim.slide_out_right)
                activity.overridePendingTransition(anims.first, anims.second)
                activity.finish()
            } else {
                menuIcon?.performClick()
            }
        }

        activity.findViewById<TextView>(R.id.menu_experience)?.setOnClickListener {
            if (activity !is EligibilityActivity) {
                activity.startActivity(Intent(activity, EligibilityActivity::class.java))
                // Only ContactActivity comes after this page, so it alone slides back; every
                // earlier page slides forward.
                val anims = if (activity is ContactActivity) Pair(R.anim.slide_in_left, R.anim.slide_out_right)
                            else Pair(R.anim.slide_in_right, R.anim.slide_out_left)
                activity.overridePendingTransition(anims.first, anims.second)
                activity.finish()
            } else {
                menuIcon?.performClick()
            }
        }

        activity.findViewById<TextView>(R.id.menu_contact)?.setOnClickListener {
            if (activity !is ContactActivity) {
                activity.startActivity(Intent(activity, ContactActivity::class.java))
                // Contact is the last page, so reaching it is always a forward slide.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                activity.finish()
            } else {
                menuIcon?.performClick()
            }
        }

        // Main Navigation Buttons
        nextButton?.setOnClickListener { v ->
            v.startAnimation(buttonPress)
            // Maps each page to its successor. ContactActivity and any activity outside the
            // sequence yield null, so the press animation plays but nothing navigates.
            val nextIntent = when {
                activity is MainActivity -> Intent(activity, PersonalDataActivity::class.java)
                activity is PersonalDataActivity -> Intent(activity, EducationActivity::class.java)
                activity is EducationActivity -> Intent(activity, EligibilityActivity::class.java)
                activity is EligibilityActivity -> Intent(activity, ContactActivity::class.java)
                else -> null
            }
            nextIntent?.let {
                activity.startActivity(it)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                activity.finish()
            }
        }

        prevButton?.setOnClickListener { v ->
            v.startAnimation(buttonPress)
            // Mirrors the next mapping: MainActivity and unknown activities have no predecessor
            // and get null.
            val prevIntent = when {
                activity is PersonalDataActivity -> Intent(activity, MainActivity::class.java)
                activity is EducationActivity -> Intent(activity, PersonalDataActivity::class.java)
                activity is EligibilityActivity -> Intent(activity, EducationActivity::class.java)
                activity is ContactActivity -> Intent(activity, EligibilityActivity::class.java)
                else -> null
            }
            prevIntent?.let {
                activity.startActivity(it)
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                activity.finish()
            }
        }
    }
    
    /**
     * Each non-null view gets its own animation instance, because one shared Animation could not
     * carry different start offsets. The offset is index times 100 ms, and null views still take
     * up an index, so with views (a, null, c), c starts after 200 ms.
     */
    fun applyStaggeredEntrance(activity: Activity, vararg views: View?) {
        views.forEachIndexed { index, view ->
            view?.let {
                val anim = AnimationUtils.loadAnimation(activity, R.anim.stagger_entrance)
                anim.startOffset = index * 100L
                it.startAnimation(anim)
            }
        }
    }
}
