/*
 * Tests NineGridLayout driven by an ImageGridAdapter under Robolectric. It checks that the grid's
 * children follow the adapter's images, with an add tile after them while there are fewer than
 * nine. It checks that clicks reach the listener set in setUp, whose fields record add clicks
 * apart from item clicks, and that a cell's remove button takes its image out of the adapter.
 */
package cn.lanvelin.circle.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NineGridLayoutTest {
    private NineGridLayout grid;
    private ImageGridAdapter adapter;
    private int addClicks;
    /**
     * Starts at -1 so that a missing item click cannot pass for a click at position 0.
     */
    private int clickedPosition = -1;
    private View clickedView;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so the grid's views get a
        // context from a running Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new NineGridLayout(activity);
        adapter = new ImageGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            protected void onItemClick(View view, int position) {
                clickedView = view;
                clickedPosition = position;
            }

            @Override
            public void onAddClick() {
                addClicks++;
            }
        });
    }

    @Test
    public void addTileFollowsTheImagesUntilNine() {
        // a plain grid shows only its images
        adapter.addImage("/sdcard/a.png");
        assertEquals(1, grid.getChildCount());

        grid.setDisplayAddView(true);
        assertEquals(2, grid.getChildCount());
        // With one image and the add tile shown, index 1 is the add tile, and clicking it counts
        // in addClicks rather than reaching onItemClick.
        grid.getChildAt(1).performClick();
        assertEquals(1, addClicks);
        grid.getChildAt(0).performClick();
        assertEquals(0, clickedPosition);
        // The clicked cell's tag is the image path the adapter was given.
        assertEquals("/sdcard/a.png", clickedView.getTag());

        for (int i = 2; i <= 8; i++) {
            adapter.addImage("/sdcard/" + i + ".png");
        }
        assertEquals(8, adapter.getCount());
        // Eight images plus the add tile make nine children.
        assertEquals(9, grid.getChildCount());
        // the ninth image takes the add tile's place
        adapter.addImage("/sdcard/9.png");
        assertEquals(9, adapter.getCount());
        // At nine images the count stays at nine because the add tile is no longer shown.
        assertEquals(9, grid.getChildCount());
        grid.getChildAt(8).performClick();
        // addClicks is still 1, so index 8 is now the ninth image and not the add tile.
        assertEquals(1, addClicks);
        assertEquals(8, clickedPosition);
    }

    @Test
    public void removeButtonDropsTheImageAndBringsBackTheAddTile() {
        grid.setDisplayAddView(true);
        grid.setDisplayRemoveView(true);
        for (int i = 1; i <= 9; i++) {
            adapter.addImage("/sdcard/" + i + ".png");
        }
        assertEquals(9, grid.getChildCount());
        // each image cell holds the image and its remove button
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(8, adapter.getCount());
        // Removing the first image moves the rest up, so 2.png is now at position 0.
        assertEquals("/sdcard/2.png", adapter.getItem(0));
        // Eight images leave room for the add tile again, which brings the count back to nine.
        assertEquals(9, grid.getChildCount());
        grid.getChildAt(8).performClick();
        assertEquals(1, addClicks);

        // A null list counts as empty, and the add tile, still enabled, is then the only child.
        adapter.setImageList(null);
        assertEquals(0, adapter.getCount());
        assertEquals(1, grid.getChildCount());
        assertSame(adapter, grid.getAdapter());
    }
}
