/*
 * Shows the activity_test_model layout edge to edge, behind the system bars, and holds a
 * TestModelViewModel scoped to this activity.
 */
package com.vivo.walkietalkie.biz_chat.activity

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.vivo.walkietalkie.biz_chat.R
import androidx.activity.viewModels
import com.vivo.walkietalkie.biz_chat.viewmodel.TestModelViewModel

class TestModelActivity : AppCompatActivity() {
    /** Built on first access only. */
    private val mViewModel: TestModelViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_test_model);
        // The listener returns the insets unchanged, so the root view adds no padding for the
        // system bars. It must follow setContentView, because R.id.main exists only once the
        // layout is inflated.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { _: View, insets: WindowInsetsCompat ->
            insets
        }

    }

    companion object {
        const val C = 0
    }


}
