/*
 * Renders a real three-bar stacked chart into a bitmap and reads pixels back to check that
 * DayBarRenderer paints the highlighted entry in the highlight colours and the others in the
 * normal ones. Fixed axis ranges and a fixed 600 by 600 size make the data-to-pixel mapping
 * predictable, and the chart's own transformer converts each sample point, so no coordinates are
 * computed by hand.
 */
package app.chart.oxygen;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.MPPointD;
import com.hihonor.lib.base.app.BaseApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The sleep-apnea day bar chart (SleepCommonBarChart's first type): DayBarRenderer colours each stack segment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayBarRendererTest {
    /**
     * Three distinct colours per array, one per drawn stack segment, so a pixel tells both the
     * segment and whether its bar is highlighted.
     */
    private static final int[] NORMAL = {Color.rgb(200, 0, 0), Color.rgb(0, 200, 0), Color.rgb(0, 0, 200)};
    private static final int[] HIGHLIGHT = {Color.rgb(255, 128, 0), Color.rgb(0, 128, 255), Color.rgb(128, 0, 255)};

    @Test
    public void selectedHourIsDrawnInHighlightColoursAndTheOthersInNormalOnes() {
        BaseApplication.setAppContext(RuntimeEnvironment.getApplication());
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        // The renderer gets the chart's own animator and viewport handler, so it draws with the
        // same mapping pixel reads back through getTransformer.
        DayBarRenderer renderer = new DayBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());
        chart.setRenderer(renderer);
        renderer.setColors(NORMAL, HIGHLIGHT);
        // An x range of -1 to 3 leaves room on both sides, so the bars at 0, 1 and 2 are drawn
        // whole.
        chart.getXAxis().setAxisMinimum(-1f);
        chart.getXAxis().setAxisMaximum(3f);
        chart.getAxisLeft().setAxisMinimum(0f);
        // A y maximum of 200 fits the tallest stack, which sums to 150.
        chart.getAxisLeft().setAxisMaximum(200f);
        // Each stack starts with a 0 value that spans no height, leaving three visible segments
        // for the three colours.
        BarEntry selected = new BarEntry(1f, new float[] {0f, 60f, 40f, 50f});
        // The bars at 0 and 2 carry the same values as the selected one, so only the highlighted
        // entry can account for a colour difference.
        BarDataSet set = new BarDataSet(Arrays.asList(new BarEntry(0f, new float[] {0f, 60f, 40f, 50f}),
                selected, new BarEntry(2f, new float[] {0f, 60f, 40f, 50f})), "");
        BarData data = new BarData(set);
        // A width of 0.5 spans each bar from x-0.25 to x+0.25, so sampling at the entry's x lands
        // in its centre.
        data.setBarWidth(0.5f);
        chart.setData(data);
        renderer.setHighlightEntry(selected);

        // EXACTLY specs with measure and layout size the chart without attaching it to a window.
        int spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        chart.measure(spec, spec);
        chart.layout(0, 0, 600, 600);
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw produce real pixels that getPixel can read.
        chart.draw(new Canvas(bitmap));

        float[] middles = {30f, 80f, 125f}; // the middle of each drawn segment: 0-60, 60-100, 100-150
        for (int segment = 0; segment < 3; segment++) {
            assertEquals(NORMAL[segment], pixel(chart, bitmap, 0f, middles[segment]));
            assertEquals(HIGHLIGHT[segment], pixel(chart, bitmap, 1f, middles[segment]));
            assertEquals(NORMAL[segment], pixel(chart, bitmap, 2f, middles[segment]));
        }
    }

    private static int pixel(BarChart chart, Bitmap bitmap, float x, float y) {
        // getPixelForValues maps data coordinates through the left axis to screen pixels; the int
        // cast truncates to the containing pixel.
        MPPointD point = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(x, y);
        return bitmap.getPixel((int) point.x, (int) point.y);
    }
}
