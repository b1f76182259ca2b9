/*
 * Tests NewsManager, taken from the DataManager singleton, directly and without screens. Each call
 * is given a listener through answer, the boolean it yields is asserted, and then the manager's
 * getters are read. setUpManager is called again before a ...FromLocal call so the cached copy is
 * read back. The tests cover the category menu and flat list, the version check that refuses
 * categories, the ad slots, the running text, and first pages served from the cache when the
 * server is stopped or answers badly.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.data.NewsManager;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.utils.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The rules the start rests on: menu, ad slots, running text and the cache fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class NewsManagerTest extends AppTestCase {
    /**
     * Fetched from the DataManager singleton before each test.
     */
    private NewsManager manager;

    @Before
    public void setUpManager() {
        manager = DataManager.getInstance(context).getNewsManager();
    }

    private static List<Integer> ids(List<Category> categories) {
        return categories.stream().map(Category::getId).collect(Collectors.toList());
    }

    private static List<String> links(List<Ads> ads) {
        return ads.stream().map(Ads::getLink).collect(Collectors.toList());
    }

    @Test
    public void categoriesBuildTheMenuAndTheFlatList() {
        // The flat list and the menu differ: the menu keeps parents with their sub lists and
        // includes entries with negative ids.
        assertTrue(answer(manager::getCategories));
        // Children replace their parent in the flat list, 63 is left out, home comes first.
        assertEquals(List.of(-1, 35, 36, 41, 42, 45, 71, 72), ids(manager.getCategories()));
        assertEquals(List.of(-1, -2, -3, 35, 36, 40, 45, 63, 70, -5), ids(manager.getMenu()));
        // Menu entry 5, id 40, holds 41 and 42, which take its place in the flat list.
        assertEquals(List.of(41, 42), ids(manager.getMenu().get(5).getSub()));
        assertEquals("drawable://2131165382", manager.getMenu().get(0).getIcon());
        assertEquals("http://localhost:8089/img/cat72.png", manager.getMenu().get(9).getIcon());
        assertEquals("សេដ្ឋកិច្ច & ពាណិជ្ជកម្ម", manager.getMenu().get(6).getName());

        // The cached copy builds the same flat list.
        setUpManager();
        assertTrue(answer(manager::getCategoriesFromLocal));
        assertEquals(List.of(-1, 35, 36, 41, 42, 45, 71, 72), ids(manager.getCategories()));
        assertEquals(List.of(-1, -2, -3, 35, 36, 40, 45, 63, 70, -5), ids(manager.getMenu()));
    }

    @Test
    public void refusedCategoriesFallBackToTheCache() {
        // With Version 99 and nothing cached yet, the refusal makes the answer false; after one
        // success at 100, the same refusal falls back to the cached copy and its full menu of 10.
        AppSharedPreferences.getConstant(context).setString("Version", "99");
        assertFalse(answer(manager::getCategories));

        AppSharedPreferences.getConstant(context).setString("Version", "100");
        assertTrue(answer(manager::getCategories));
        AppSharedPreferences.getConstant(context).setString("Version", "99");
        assertTrue(answer(manager::getCategories));
        assertEquals(10, manager.getMenu().size());
    }

    @Test
    public void adsAreSortedIntoTheirSlotsByCat() {
        // Each ad goes into one slot according to its cat; the footer and header slots hold a
        // single ad each.
        assertTrue(answer(manager::getAdv));
        assertEquals(List.of("https://example.com/ads/501", "https://example.com/ads/502", "https://example.com/ads/503"),
                links(manager.getAdvList()));
        assertEquals(List.of("https://example.com/ads/511"), links(manager.getDetailTop()));
        assertEquals(List.of("https://example.com/ads/531", "https://example.com/ads/532"), links(manager.getDetailBottom()));
        assertEquals(List.of("https://example.com/ads/541"), links(manager.getPopup()));
        assertEquals("https://example.com/ads/521", manager.getFooterAdv().getLink());
        assertEquals("https://example.com/ads/551", manager.getHeaderFix().getLink());
    }

    @Test
    public void runningTextIsFormattedAndCached() {
        // Nothing is cached yet, so the local read fails before the first fetch.
        assertFalse(answer(manager::getRunningTextFromLocal));
        assertTrue(answer(manager::getRunningText));
        // Each item is prefixed with »» and followed by five spaces, all joined into one string.
        String text = "»» ព័ត៌មានថ្មីៗ៖ ទឹកជំនន់ស្រកចុះ     »» ASEAN summit opens in Phnom Penh     »» តម្លៃប្រេងថយចុះ     ";
        assertEquals(text, manager.getRunningText());
        setUpManager();
        assertTrue(answer(manager::getRunningTextFromLocal));
        assertEquals(text, manager.getRunningText());
    }

    @Test
    public void withoutTheServerFirstPagesComeFromTheCache() throws Exception {
        assertTrue(answer(l -> manager.getHome(l, 1, 20)));
        assertTrue(answer(l -> manager.getNewsByCategory(l, 35, 1, 5)));
        assertTrue(answer(manager::getAdv));
        // The server is stopped here and restarted in finally, so later tests still have it even
        // if an assertion fails.
        server().stop();
        try {
            setUpManager();
            assertTrue(answer(l -> manager.getHome(l, 1, 20)));
            assertEquals(20, manager.getNewsList().size());
            // Only first pages come from the cache: page 2 of home fails.
            assertFalse(answer(l -> manager.getHome(l, 2, 20)));
            assertTrue(answer(l -> manager.getNewsByCategory(l, 35, 1, 5)));
            List<News> cat35 = manager.getRelatedNews(35);
            assertEquals("1038", cat35.get(0).getID());
            // 5 items, the limit the earlier online call used.
            assertEquals(5, cat35.size());
            assertTrue(answer(manager::getAdv));
            assertEquals(3, manager.getAdvList().size());
            // Nothing cached for this category.
            assertFalse(answer(l -> manager.getNewsByCategory(l, 36, 1, 5)));
        } finally {
            restartServer();
        }
    }

    @Test
    public void aBadAnswerForALaterCategoryPageAlsoFallsBackToTheCache() {
        assertTrue(answer(l -> manager.getNewsByCategory(l, 35, 1, 5)));
        // The server refuses a limit of 0: the body is unreadable, and the first page comes back.
        assertTrue(answer(l -> manager.getNewsByCategory(l, 35, 2, 0)));
        // 5 is the cached first page stored by the call above.
        assertEquals(5, manager.getNewsList().size());
    }
}
