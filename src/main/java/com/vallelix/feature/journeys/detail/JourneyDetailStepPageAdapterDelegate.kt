/*
 * Renders journey steps that have a read duration as clickable cards. isForViewType claims only
 * Step items with a non-null readDuration and leaves all other items to other delegates. bind
 * shows one of two states: an unread step shows its read duration in the default text color with
 * no icon, and a done step shows a check icon and the read label in green. A click on a card
 * reports the card's adapter position to onCardClick.
 */
package com.vallelix.feature.journeys.detail

import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.inflater

import nl.vallelix.jungheinrich.R
import nl.vallelix.vallelix.databinding.ItemJourneyStepBinding

class JourneyDetailStepPageAdapterDelegate(
    private val onCardClick: (Int) -> Unit
) : AdapterDelegate<JourneyStepUiModel.Step, JourneyDetailStepPageAdapterDelegate.ViewHolder> {

    /**
     * Derived from the class, so every instance of this delegate reports the same view type.
     */
    override val viewType: Int
        get() = JourneyDetailStepPageAdapterDelegate::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is JourneyStepUiModel.Step && item.readDuration != null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemJourneyStepBinding.inflate(
            parent.context.inflater,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: JourneyStepUiModel.Step, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(
        private val viewBinding: ItemJourneyStepBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: JourneyStepUiModel.Step) {
            var status = ""
            // 0 tells setCompoundDrawablesWithIntrinsicBounds to draw no icon, which also clears a
            // check icon left over from a recycled holder.
            var resDrawable = 0
            var resTxtColor = R.color.text
            if (!item.isDone) {
                status = viewBinding.root.resources.getString(R.string.JOURNEYS_READ_DURATION, item.readDuration)
            } else {
                resDrawable = R.drawable.ic_baseline_check_24
                resTxtColor = R.color.green_lighter
                status = viewBinding.root.resources.getString(R.string.JOURNEYS_READ)
            }
            // Icon, color and text are set on every bind because holders are reused between done
            // and unread steps.
            viewBinding.labelReadStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, resDrawable, 0)
            viewBinding.labelReadStatus.setTextColor(ResourcesCompat.getColor(viewBinding.root.resources, resTxtColor, null))
            viewBinding.labelReadStatus.text = status
            viewBinding.textTitle.text = item.title
            viewBinding.root.setOnClickListener {
                // The position is read when the click happens, not at bind time, so it follows
                // later moves; it is RecyclerView.NO_POSITION (-1) if the item has left the
                // adapter.
                onCardClick.invoke(absoluteAdapterPosition)
            }
        }
    }
}
