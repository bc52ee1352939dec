/*
 * Lists the journeys of one status for the stored network and loads them page by page. The view
 * observes the repository and redraws on each emission. loadPage only dispatches LoadJourneys to
 * the activity-scoped JourneyOverviewViewModel, whose interactor fetches the pages into storage.
 * The first page loads once the view exists, and each later page is requested when the last row is
 * bound.
 */
package com.vallelix.feature.journeys.list

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.feature.journeys.overview.JourneyOverviewAction
import com.vallelix.feature.journeys.overview.JourneyOverviewFragmentDirections
import com.vallelix.feature.journeys.overview.JourneyOverviewViewModel
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.util.SharedStorageUtils
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.jungheinrich.R

/**
 * status defaults to TO_COMPLETE when the fragment is built without an argument.
 */
class JourneyListFragment(private val status: JourneyStatus = JourneyStatus.TO_COMPLETE) : Fragment() {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var journeysRepository: JourneysRepository

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private var journeys = emptyList<JourneysModel>()
    /**
     * Stays a no-op until onViewCreated finds a network, so binding a row before then does
     * nothing.
     */
    private var loadPage: (firstPage: Boolean) -> Unit = {}

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = journeys.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val journey = journeys[position]
            (holder.itemView as TextView).apply {
                text = journey.title
                setBackgroundColor(Color.parseColor(journey.backgroundColor))
                setOnClickListener {
                    // Opens the journey detail with its eid, title and colour through the
                    // activity's nav host, not this fragment's own controller.
                    requireActivity().findNavController(R.id.navHostFragmentContainer).navigate(
                        JourneyOverviewFragmentDirections.actionToJourneyDetailActivity(journey.eid, journey.title, journey.backgroundColor)
                    )
                }
            }
            // Binding the last row asks for the next page; the interactor skips the request once
            // fetchJourneys has reported no more.
            if (position == journeys.lastIndex) loadPage(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a stored network the screen stays empty, because nothing is observed or loaded.
        val networkEid = sharedStorageUtils.getNetworkEid() ?: return
        // Scoped to the activity, so every list fragment there shares one view model and
        // interactor.
        val viewModel = ViewModelProvider(requireActivity(), viewModelsFactory)[JourneyOverviewViewModel::class.java]
        loadPage = { viewModel.dispatch(JourneyOverviewAction.LoadJourneys(networkEid, status, it)) }
        // Collects on the view's lifecycle, so observation stops when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            journeysRepository.observeJourneys(networkEid, status).collect {
                journeys = it
                adapter.notifyDataSetChanged()
            }
        }
        // Starts from offset 0; later pages count the stored rows to find their offset.
        loadPage(true)
    }
}
