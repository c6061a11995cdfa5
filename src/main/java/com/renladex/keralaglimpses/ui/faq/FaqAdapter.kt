/*
 * Binds a list of question-and-answer pairs to rows of a RecyclerView, inflating one row layout
 * per item. The list object is the one the owner passed in, so the owner edits it in place and
 * then calls notifyDataSetChanged to redraw the rows.
 */
package com.renladex.keralaglimpses.ui.faq

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renladex.keralaglimpses.R
import kotlinx.android.synthetic.main.faq_listing_recycler_item.view.*

class FaqAdapter(val data: ArrayList<FaqData>, val context: Context?) :
    RecyclerView.Adapter<FaqAdapter.ListingViewHolder>() {
    private var onClickedListener: OnClickedlistener? = null

    override fun getItemCount(): Int {
        return data.size
    }

    // Inflates with attachToRoot false because the RecyclerView adds the row to itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqAdapter.ListingViewHolder {
        println("inside adapter")
        return ListingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.faq_listing_recycler_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ListingViewHolder, position: Int) {
        println("item count:" + data.size)
        with(holder.itemView) {
            // Surrounding whitespace is trimmed before the prefix is added, so "  Why?" shows as
            // "Q: Why?".
            tvFaqQuestion.text = "Q: " + data[position].question.trim()
            tvFaqAnswer.text = "A: " + data[position].answer.trim()
        }
    }

    class ListingViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)

    fun setClickListener(clickListener: OnClickedlistener) {
        onClickedListener = clickListener
    }

    public interface OnClickedlistener {
        fun onClicked(position: Int, listid: String, title: String)
    }

}
