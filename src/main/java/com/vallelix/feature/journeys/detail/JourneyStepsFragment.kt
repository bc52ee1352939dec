/*
 * Shows one journey's steps under a title header coloured from the navigation arguments. Every
 * load goes through loadSteps, which may first mark a step read and then refetches the full list,
 * replacing the adapter's items. The row delegate's callback passes a position, which becomes such
 * a marked read. Errors from either call go to ErrorHandler.
 */
package com.vallelix.feature.journeys.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.webservice.JourneyService
import com.vallelix.controller.adapter.delegates.DelegatesAdapter
import com.vallelix.error.ErrorHandler
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.launch

class JourneyStepsFragment : Fragment() {

    @Inject
    lateinit var journeyService: JourneyService

    private val args by navArgs<JourneyStepsFragmentArgs>()
    /**
     * The callback ignores positions outside the list and positions holding something other than a
     * Step.
     */
    private val adapter: DelegatesAdapter = DelegatesAdapter(JourneyDetailStepPageAdapterDelegate { position ->
        (adapter.items.getOrNull(position) as? JourneyStepUiModel.Step)?.let { loadSteps(it.eid) }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = LinearLayout(inflater.context).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply {
            text = args.title
            textSize = 22f
            setPadding(48, 48, 48, 48)
            // backgroundColor must be a colour string that Color.parseColor accepts, such as
            // #RRGGBB, or view creation throws.
            setBackgroundColor(Color.parseColor(args.backgroundColor))
        })
        addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
        // Starts the first load while the view is still being built; the null means no step is
        // marked read.
        loadSteps(null)
    }

    private fun loadSteps(readStepEid: String?) {
        lifecycleScope.launch {
            runCatching {
                // Runs before the fetch, so the list that follows already reflects the read step;
                // if marking fails, nothing is fetched.
                readStepEid?.let { journeyService.markStepRead(args.journeyEid, it) }
                journeyService.getJourneySteps(args.journeyEid).embedded.steps
            }.onSuccess { steps ->
                adapter.items = steps.map { JourneyStepUiModel.Step(it.eid, it.title, it.readDuration, it.isRead) }
            }.onFailure {
                ErrorHandler.handleError(requireActivity(), it)
            }
        }
    }
}
