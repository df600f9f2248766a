/*
 * RecyclerView adapter for the track history. updateTracks replaces the whole list and redraws
 * every row. Each TrackViewHolder shows title and artist in separate views when both are present,
 * and falls back to Track.displayName in the title view otherwise. Each row's time comes from
 * Track.getFormattedTime.
 */
package com.jalveren.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class TrackHistoryAdapter : RecyclerView.Adapter<TrackHistoryAdapter.TrackViewHolder>() {

    private var tracks: List<Track> = emptyList()

    /**
     * The given list is kept by reference with no diffing. notifyDataSetChanged rebinds every
     * visible row, so a list later changed in place shows its changes only after another redraw.
     */
    fun updateTracks(newTracks: List<Track>) {
        tracks = newTracks
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_track_history, parent, false)
        return TrackViewHolder(view)
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        holder.bind(tracks[position])
    }

    override fun getItemCount() = tracks.size

    /**
     * The three views are looked up once per holder and reused each time the holder is rebound to
     * another track.
     */
    class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val trackNameText: TextView = itemView.findViewById(R.id.trackNameText)
        private val artistNameText: TextView = itemView.findViewById(R.id.artistNameText)
        private val timeText: TextView = itemView.findViewById(R.id.timeText)

        fun bind(track: Track) {
            // Same test as displayName's first branch: with both fields set they go in separate
            // views, otherwise the display name goes in the title view.
            if (track.artist.isNotEmpty() && track.title.isNotEmpty()) {
                trackNameText.text = track.title
                artistNameText.text = track.artist
                artistNameText.visibility = View.VISIBLE
            } else {
                trackNameText.text = track.displayName
                // GONE instead of INVISIBLE so the row collapses, and a recycled holder cannot
                // keep showing an earlier track's artist.
                artistNameText.visibility = View.GONE
            }
            
            // Set on every bind because holders are reused across different tracks.
            timeText.text = track.getFormattedTime()
        }
    }
}
