/*
 * Shows the shared TrackMetadataManager's track history as a list, newest first, or an empty-state
 * layout when there are none. onCreate binds views, attaches the adapter, renders the current
 * history once, then registers as a listener. Each onHistoryUpdated call re-renders on the UI
 * thread until onDestroy unregisters. Track-change callbacks are ignored.
 */
package com.jalveren.app

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar

class HistoryActivity : AppCompatActivity(), TrackMetadataManager.TrackMetadataListener {
    
    private lateinit var toolbar: MaterialToolbar
    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var emptyStateLayout: LinearLayout
    
    private val metadataManager = TrackMetadataManager.getInstance()
    private lateinit var historyAdapter: TrackHistoryAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        
        setupViews()
        // Must run before loadHistory, because updateHistoryDisplay uses the lateinit
        // historyAdapter and would throw if it were unset.
        setupRecyclerView()
        loadHistory()
    }
    
    private fun setupViews() {
        toolbar = findViewById(R.id.toolbar)
        historyRecyclerView = findViewById(R.id.historyRecyclerView)
        emptyStateLayout = findViewById(R.id.emptyStateLayout)
        
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Historique des titres"
        
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }
    
    private fun setupRecyclerView() {
        historyAdapter = TrackHistoryAdapter()
        historyRecyclerView.layoutManager = LinearLayoutManager(this)
        historyRecyclerView.adapter = historyAdapter
    }
    
    private fun loadHistory() {
        val history = metadataManager.getTrackHistory()
        updateHistoryDisplay(history)
        
        // Ajouter un listener pour les mises à jour
        metadataManager.addListener(this)
    }
    
    private fun updateHistoryDisplay(history: List<Track>) {
        // On an empty list the adapter keeps its previous tracks, but the list view is hidden.
        if (history.isEmpty()) {
            historyRecyclerView.visibility = View.GONE
            emptyStateLayout.visibility = View.VISIBLE
        } else {
            historyRecyclerView.visibility = View.VISIBLE
            emptyStateLayout.visibility = View.GONE
            
            // Inverser la liste pour afficher les plus récentes en haut
            val reversedHistory = history.reversed()
            // The last element of the manager's list is shown first; for example, [A, B, C]
            // displays as C, B, A.
            historyAdapter.updateTracks(reversedHistory)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the singleton from keeping this destroyed activity and calling into
        // its views.
        metadataManager.removeListener(this)
    }
    
    override fun onTrackChanged(track: Track) {
        // Ne rien faire pour les changements de track ici
    }
    
    override fun onHistoryUpdated(history: List<Track>) {
        // View changes must happen on the main thread; runOnUiThread posts the update when the
        // callback arrives on another thread.
        runOnUiThread {
            updateHistoryDisplay(history)
        }
    }
}
