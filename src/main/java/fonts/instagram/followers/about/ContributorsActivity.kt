/*
 * Shows a vertical list built from a raw acknowledgements text resource, with a back button. Each
 * line is cut to the text after its first colon and trimmed. The lines are then bound to a generic
 * adapter, which writes each one into a row view.
 */
package fonts.instagram.followers.about

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.GenericListAdapter
import fonts.instagram.follower.R
import com.syretor.android.framework.uix.activity.SyretorVBAppCompatActivity
import fonts.instagram.followers.databinding.ActivityContributorsBinding

class ContributorsActivity: SyretorVBAppCompatActivity<ActivityContributorsBinding>() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    with(mViewContainer) {
      ivBack.setOnClickListener {
        onBackPressedDispatcher.onBackPressed()
      }

      // useLines closes the reader when its block ends, so toList must run inside the block; the
      // lazy sequence cannot be read after that.
      resources.openRawResource(R.raw.acknowledgements)
        .bufferedReader()
        .useLines { line ->
          // Keep only the text after the first colon, if there is one
          line.map {
            // With limit 2, "Icons: A: B" gives "A: B". A line without a colon, even an empty one,
            // is only trimmed, so blank lines become empty rows.
            if(it.contains(":")) it.split(":", limit = 2)[1].trim() else it.trim()
          }.toList()
        }.apply {
          with(rrContributors) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ContributorsActivity, RecyclerView.VERTICAL, false)
            // this@apply is the list of lines, and the cast requires the root of item_contributors
            // to be a TextView.
            adapter = GenericListAdapter(this@ContributorsActivity, R.layout.item_contributors, this@apply) { view: View, item: String ->
              (view as TextView).text = item
            }
          }
        }
    }
  }
}
