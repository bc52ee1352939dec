/*
 * Hosts the journey detail navigation graph. It reads its own launch arguments and hands the
 * journey id, title and background color on as start arguments of the journeys_detail graph.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs

import dagger.android.AndroidInjection

import nl.vallelix.jungheinrich.R
import nl.vallelix.vallelix.databinding.ActivityJourneyDetailBinding

class JourneyDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityJourneyDetailBinding
    private val args by navArgs<JourneyDetailActivityArgs>()
    /**
     * Lazy because the NavHostFragment exists only after setContentView; the cast throws if that
     * container holds some other fragment.
     */
    private val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.navHostFragmentContainer) as NavHostFragment).findNavController()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        binding = ActivityJourneyDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The bundle becomes the start destination's arguments, so that fragment reads them as
        // JourneyStepsFragmentArgs.
        navController.setGraph(R.navigation.journeys_detail, JourneyStepsFragmentArgs(args.journeyEid, args.title, args.backgroundColor).toBundle())
    }
}
