package com.dravavan.terracollageapp.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.dravavan.terracollageapp.R
import com.dravavan.terracollageapp.databinding.ActivityMainBinding
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize the navigation view
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        // The start destination is changed on the inflated graph before the graph is assigned,
        // because assigning a graph navigates to its start destination. A missing or unrecognised
        // "fragment" extra keeps the start destination declared in mobile_navigation.
        val navInflater = navController.navInflater

        // Load the nav graph resource
        val graph = navInflater.inflate(R.navigation.mobile_navigation)

        // Determine which fragment to show based on the intent extra
        when (intent.getStringExtra("fragment")) {
            "favorites" -> graph.setStartDestination(R.id.navigation_favorites)
            "about" -> graph.setStartDestination(R.id.navigation_about)
            "collections" -> graph.setStartDestination(R.id.navigation_collections)
        }

        // Set the graph to the NavController
        navController.graph = graph

        // Setup the BottomNavigationView with the NavController
        navView.setupWithNavController(navController)
    }
}
