/*
 * Shows the currently active journey status filter and reports errors, driven by a view model
 * shared across the hosting activity. Injection in onCreate comes first, so the factory is ready
 * when onViewCreated builds the view model and subscribes. Each state this fragment receives
 * rebuilds the filter label and hands any pending error to ErrorHandler.
 */
package com.vallelix.feature.journeys.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.ui.state.UiStateRender
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.jungheinrich.R
import nl.vallelix.vallelix.databinding.FragmentJourneyOverviewBinding

class JourneyOverviewFragment : Fragment(), UiStateRender<JourneyOverviewState>, Observer<JourneyOverviewState> {

    private lateinit var viewModel: JourneyOverviewViewModel

    // The binding is created before the view exists, so onCreateView can return its root.
    private val binding by ViewBindingDelegate(FragmentJourneyOverviewBinding::inflate)

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()

        // Passing viewLifecycleOwner ties the subscription to the view rather than to the
        // fragment, which matters because onChanged writes to the binding.
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    private fun initViewModel() {
        // Scoping to requireActivity() means every fragment in the same activity gets the same
        // instance and state.
        viewModel = ViewModelProvider(requireActivity(), viewModelsFactory)[JourneyOverviewViewModel::class.java]
    }

    override fun onChanged(t: JourneyOverviewState?) {
        t?.let { state ->
            binding.filterView.text = buildSpannedString {
                append(getString(R.string.JOURNEYS_FILTER_SHOWING))
                append(" ")
                bold {
                    append(filterToLocalizedString(state.filter))
                }
            }
            // The state is passed to the OneShot's get, and only a non-null result reaches the
            // handler.
            state.error.get(state)?.let {
                ErrorHandler.handleError(requireActivity(), it)
            }
        }
    }

    private fun filterToLocalizedString(status: JourneyStatus): String {
        return when (status) {
            JourneyStatus.TO_COMPLETE -> getString(R.string.JOURNEYS_FILTER_TO_COMPLETE)
            JourneyStatus.COMPLETED -> getString(R.string.JOURNEYS_FILTER_COMPLETED)
            else -> status.toString()
        }
    }
}
