/*
 * Robolectric tests for SearchActivity: searching lists results, shows or hides an info text, and
 * opens a news detail screen. The search helper starts the activity only on its first call in a
 * test, so later keywords reuse the same screen and the same RecyclerView. After each tap the
 * helper requires the spinner to be visible at once and then waits until it is hidden, which marks
 * the end of the request. The detail tests read the opened item back from the NewsManager.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.main.activities.NewsDetailActivity;
import com.ralmebex.app.main.activities.SearchActivity;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.viewholders.NewsDetailTextViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailTitleViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestCase {

    private SearchActivity search;

    /** Types the keyword, taps search and waits until the spinner is gone again. */
    private RecyclerView search(String keyword) {
        // JUnit makes a new instance for each test method, so the field is null at the start of
        // every test.
        if (search == null) search = start(SearchActivity.class, null);
        ((EditText) search.findViewById(R.id.edtSearch)).setText(keyword);
        search.findViewById(R.id.btnSearch).performClick();
        // The spinner must already be visible right after the click, which only holds if the
        // request finishes later, off this call.
        assertEquals(View.VISIBLE, search.findViewById(R.id.progressBar).getVisibility());
        assertTrue(waitFor(() -> search.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        return search.findViewById(R.id.recyclerView);
    }

    @Test
    public void keywordListsTheResultsAndTapOpensTheDetailFetchedById() {
        // the splash has loaded category 35, which the detail lists as related to 1031
        answer(l -> DataManager.getInstance(context).getNewsManager().getNewsByCategory(l, 35, 1, 5));
        RecyclerView rows = search("mekong");
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.txtInfo).getVisibility());
        // The three result rows must all be bound before rows 0 and 1 are tapped.
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null));
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle);
        // The row title carries the item's ID in parentheses, here "(1031)".
        assertTrue(title.getText().toString().contains("(1031)"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted(search);
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        NewsDetailActivity detail = start(NewsDetailActivity.class, next);
        RecyclerView body = detail.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> body.getAdapter() != null));
        // The detail screen's News comes from the manager after the ID fetch, so its ID and
        // content identify what was loaded.
        News shown = DataManager.getInstance(context).getNewsManager().getNews();
        assertEquals("1031", shown.getID());
        assertTrue(shown.getPost_content().contains("Story 1031"));
        assertTrue(!detail.isFinishing());

        // 1020 is of category 72, whose list nothing has loaded: its story shows, without related news
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The same search screen still holds its rows, so a second tap opens a second detail
        // screen from the next recorded intent.
        RecyclerView other = start(NewsDetailActivity.class, nextStarted(search)).findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> other.getAdapter() != null));
        // The detail list has three entries: the title at position 0 and the story text at
        // position 2.
        assertEquals(3, other.getAdapter().getItemCount());
        assertTrue(((NewsDetailTitleViewHolder) bound(other, 0)).textView.getText().toString().endsWith("(1020)"));
        assertTrue(((NewsDetailTextViewHolder) bound(other, 2)).textView.getText().toString().contains("Story 1020"));
    }

    @Test
    public void noResultAndAFailedRequestShowTheInfoText() {
        RecyclerView rows = search("zzz");
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.txtInfo).getVisibility());

        // rows still refers to the same list because search reuses the activity. The 4 new results
        // replace the empty result and hide the info text.
        search("asean");
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.txtInfo).getVisibility());

        // the server refuses an empty keyword
        search("");
        // Only the info text is checked after the failed request; the row count is left unchecked.
        assertEquals(View.VISIBLE, search.findViewById(R.id.txtInfo).getVisibility());
    }

    @Test
    public void clearButtonEmptiesTheField() {
        // A separate screen is used here without the helper, so no search request is made.
        SearchActivity screen = start(SearchActivity.class, null);
        EditText field = screen.findViewById(R.id.edtSearch);
        field.setText("mekong");
        screen.findViewById(R.id.btnClear).performClick();
        assertEquals("", field.getText().toString());
    }
}
