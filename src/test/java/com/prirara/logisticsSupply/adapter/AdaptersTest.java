/*
 * Robolectric tests of the list adapters and the picture preview. A MyMessageAdapter row must show
 * the record's fields and fold its image grid, and a recycled row must drop the previous record's
 * address, remark and grid. PicImageAdapter cells must preview and delete picked images, and
 * PicturePreviewActivity must load from either extra and finish on a tap. Image clicks are checked
 * through the next activity started on a plain host activity, because that intent carries the
 * image's location.
 */
package com.prirara.logisticsSupply.adapter;

import static com.prirara.logisticsSupply.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.view.imagezoom.PicturePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A plain activity that hosts the adapters' views and records the activities they start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the cell's image, asserts that the target is PicturePreviewActivity and returns the
     * intent so the caller can check its extras.
     */
    private Intent preview(View cell) {
        cell.findViewById(R.id.img_pic).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A message record; with images, also its address and remark. */
    private HashMap<String, Object> message(String images) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("id", "7");
        record.put("emsNo", "EMS001");
        record.put("auditDate", "2026-12-01");
        if (images != null) {
            record.put("locationAddress", "上海市浦东新区");
            record.put("auditRemark", "已签收");
            record.put("images", images);
        }
        return record;
    }

    @Test
    public void messageRowShowsRecordAndTogglesItsImageGrid() {
        List<HashMap<String, Object>> records = new ArrayList<>();
        // Two comma-separated URLs, so the grid should hold 2 cells.
        records.add(message("http://localhost:8080/a.jpg,http://localhost:8080/b.jpg"));
        View row = new MyMessageAdapter(activity, records).getView(0, null, null);
        assertEquals("EMS001", text(row, R.id.tv_emsno));
        assertEquals("2026-12-01", text(row, R.id.tv_date));
        assertEquals("上海市浦东新区", text(row, R.id.tv_address));
        assertEquals("已签收", text(row, R.id.tv_remark));
        GridView grid = row.findViewById(R.id.grad_pic);
        ImageView arrow = row.findViewById(R.id.img_pic);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());

        // Each click on layout_img toggles the grid: the first hides it and shows the up arrow,
        // and the second shows it again with the down arrow.
        row.findViewById(R.id.layout_img).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(R.drawable.up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.layout_img).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(R.drawable.down, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        View cell = grid.getAdapter().getView(1, null, grid);
        // Message grid cells hide the delete button, so the images there can only be previewed.
        assertEquals(View.GONE, cell.findViewById(R.id.img_del).getVisibility());
        assertEquals("http://localhost:8080/b.jpg", preview(cell).getStringExtra("imageurl"));
    }

    @Test
    public void recycledMessageRowShowsNoneOfThePreviousRecord() {
        MyMessageAdapter adapter = new MyMessageAdapter(activity,
                new ArrayList<>(List.of(message("http://localhost:8080/a.jpg"), message(null))));
        View row = adapter.getView(0, null, null);
        // Passing row 0 back as convertView must return the same view, so anything left over from
        // record 0 would still show.
        assertEquals(row, adapter.getView(1, row, null));
        assertEquals("", text(row, R.id.tv_address));
        assertEquals("", text(row, R.id.tv_remark));
        GridView grid = row.findViewById(R.id.grad_pic);
        assertEquals(View.GONE, grid.getVisibility());
        // With no images the grid must be hidden and must also lose its adapter, not just be
        // hidden.
        assertEquals(null, grid.getAdapter());
    }

    @Test
    public void pickedImageCellPreviewsAndDeletes() {
        List<Map<String, Object>> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Map<String, Object> image = new HashMap<>();
            // The ids are "0" and "1", so deleting cell 1 must leave only the item with id "0".
            image.put("id", String.valueOf(i));
            image.put("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            image.put("filePath", "/sdcard/pic" + i + ".jpg");
            picked.add(image);
        }
        PicImageAdapter adapter = new PicImageAdapter(activity, picked);
        View cell = adapter.getView(1, null, null);
        assertEquals("/sdcard/pic1.jpg", preview(cell).getStringExtra("filePath"));
        cell.findViewById(R.id.img_del).performClick();
        assertEquals(1, adapter.getCount());
        assertEquals("0", adapter.getItem(0).get("id"));
    }

    @Test
    public void previewShowsImageOfUrlOrFileAndTapCloses() throws Exception {
        // A real 20-by-10 PNG: a width of 20 proves the file was decoded, not the placeholder
        // shown.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent[] intents = {new Intent().putExtra("imageurl", "file://" + file.getPath()),
                new Intent().putExtra("filePath", file.getPath())};
        for (Intent intent : intents) {
            PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
            ImageView image = preview.findViewById(R.id.img_preview);
            // ImageLoader decodes off the main thread, so the test idles the main looper until the
            // 20-pixel-wide bitmap is shown.
            waitFor(() -> {
                Drawable shown = image.getDrawable();
                return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 20;
            });
            image.performClick();
            assertTrue(preview.isFinishing());
        }
    }
}
