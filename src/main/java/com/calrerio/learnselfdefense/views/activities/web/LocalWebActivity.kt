/*
 * Displays one web page in the app: onCreate inflates the layout, makes the toolbar the action bar
 * with an up arrow and no title, and loads the intent's URL into the WebView. The up button
 * finishes the screen.
 */
package com.calrerio.learnselfdefense.views.activities.web

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.calrerio.learnselfdefense.databinding.WebActivityBinding

/**
 * Shows the page of the extra_web_url extra inside the app.
 */
class LocalWebActivity : AppCompatActivity() {
    private var _binding: WebActivityBinding? = null
    /**
     * Reading this after onDestroy throws, because _binding is cleared there.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = WebActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.detailToolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // Links stay in this WebView instead of opening a browser.
        binding.localWebView.webViewClient = WebViewClient()
        // Without the extra nothing is loaded and the WebView stays empty.
        intent.getStringExtra("extra_web_url")?.let { binding.localWebView.loadUrl(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Every menu item counts as handled, not only home.
        return true
    }
}
