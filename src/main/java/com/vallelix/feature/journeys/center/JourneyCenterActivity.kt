/*
 * Shows the user profile's avatar and name from the view model's state and hosts a journey list
 * fragment created with TO_COMPLETE. onCreate injects dependencies, sets the layout, registers
 * itself as the state observer, calls subscribe, then places the fragment. Scrolling moves the
 * background image up more slowly than the content for a parallax effect.
 */
package com.vallelix.feature.journeys.center

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.vallelix.api.GlideApp
import com.vallelix.feature.journeys.list.JourneyListFragment
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.util.NetworkColorUtils

import dagger.android.AndroidInjection

import javax.inject.Inject

import nl.vallelix.jungheinrich.R
import nl.vallelix.vallelix.databinding.ActivityJourneyCenterBinding

class JourneyCenterActivity : AppCompatActivity(), Observer<JourneyCenterState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Divisor for the parallax offset: a 130 px scroll shifts the background by only 100 px.
     */
    private val backgroundParallaxValue = 1.3f

    /**
     * Lazy so the lateinit factory is read only after AndroidInjection.inject in onCreate;
     * touching viewModel earlier would throw UninitializedPropertyAccessException.
     */
    private val viewModel: JourneyCenterViewModel by lazy {
        ViewModelProvider(this, viewModelsFactory).get(JourneyCenterViewModel::class.java)
    }

    private val binding by lazy { ActivityJourneyCenterBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AndroidInjection.inject(this)

        setContentView(binding.root)
        setupViews()
        viewModel.observeUiState(this, this)
        viewModel.subscribe()
        supportFragmentManager.beginTransaction().replace(binding.fragmentJourneyList.id, JourneyListFragment(JourneyStatus.TO_COMPLETE)).commit()
    }

    /**
     * Null states are ignored; each non-null state reloads the avatar, cropped to a circle with a
     * yellow placeholder while loading, and rewrites the name label.
     */
    override fun onChanged(state: JourneyCenterState?) {
        state?.run {
            GlideApp.with(binding.root)
                .load(userProfile.avatarUrl)
                .placeholder(R.color.yellow_dark)
                .circleCrop()
                .into(binding.imageAvatar.target)

            binding.labelName.text = resources.getString(R.string.HEADER_USER_NAME, userProfile.fullName)
        }
    }

    /**
     * The Up arrow closes this activity rather than navigating to a parent screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun setupViews() {
        NetworkColorUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.yellow_light))
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The empty title keeps the toolbar from showing the default title over the header views.
        title = ""
        // Negative translation lifts the image as content scrolls; at y = 260 it sits at -200.
        binding.nestedScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, y: Int, _: Int, _: Int ->
            binding.imageBackground.translationY = (-y) / backgroundParallaxValue
        }
    }
}
