/*
 * Binds each AnimationItem in the list to a card showing its image and name, and opens
 * AnimationActivity carrying that item when the card's button is tapped.
 */
package com.example.myanimation

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RecyclerAdapter(private val list: List<AnimationItem>) :
    RecyclerView.Adapter<RecyclerAdapter.VH>() {

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.imageView)
        val title: TextView = itemView.findViewById(R.id.textView)
        val showBtn: Button = itemView.findViewById(R.id.showButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for its layout params.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_animation, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = list[position]
        holder.img.setImageResource(item.imageRes)
        holder.title.text = item.name

        // A new listener replaces the old one on every bind, so a recycled holder opens the item
        // at its current position, not one it showed earlier.
        holder.showBtn.setOnClickListener {
            val ctx = holder.itemView.context
            val i = Intent(ctx, AnimationActivity::class.java)
            // Serializable qilib uzatamiz
            i.putExtra("animItem", item)
            ctx.startActivity(i)
        }
    }

    override fun getItemCount() = list.size
}
