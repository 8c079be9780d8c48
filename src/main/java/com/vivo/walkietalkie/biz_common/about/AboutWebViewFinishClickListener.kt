/*
 * Closes the given AboutWebViewActivity whenever the view it is attached to is clicked.
 */
package com.vivo.walkietalkie.biz_common.about

import android.view.View

class AboutWebViewFinishClickListener(
    private val activity: AboutWebViewActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.finish()
    }
}
