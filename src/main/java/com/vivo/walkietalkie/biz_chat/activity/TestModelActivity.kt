package com.vivo.walkietalkie.biz_chat.activity

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.vivo.walkietalkie.biz_chat.R
import com.vivo.walkietalkie.biz_chat.viewmodel.b_2 as TestModelViewModel

class TestModelActivity : AppCompatActivity() {
    /**
     * The lazy delegate returns the b_2 object itself; nothing is constructed, and it is first
     * touched only on access.
     */
    private val mViewModel by lazy { TestModelViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge must be enabled before setContentView so the layout is drawn under the
        // system bars.
        enableEdgeToEdge()
        setContentView(R.layout.activity_test_model);
        // The listener hands the insets back unconsumed and applies no padding, so content under
        // the bars stays uncovered.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { _: View, insets: WindowInsetsCompat ->
            insets
        }

    }

    companion object {
        const val C = 0
    }


}
