package com.iflytek.elpmobile.smartlearning.ui.shits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.shits.color.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writing a post: the colour cells under the text pick the colour that the text is written in; the button on the
 *  picker's mask offers a non-member the membership. */
@RunWith(RobolectricTestRunner.class)
public class PostColourTest extends ShellTestSupport {

    @Test
    public void aTappedColourCellColoursTheText() throws Exception {
        Intent intent = new Intent(host(), ShitsActivity.class); // as SpitslotFragment's post button builds it
        intent.putExtra("pageType", "操场");
        ShitsActivity write = open(ShitsActivity.class, intent);
        ColorPicker picker = (ColorPicker) write.findViewById(R.id.color_picker_view_color_picker);
        ListAdapter cells = picker.getAdapter();
        TextView text = (TextView) write.findViewById(R.id.shits_post_content_tx);
        assertTrue("the default grey is ringed", ringed(cells.getView(0, null, picker)));
        assertEquals(Color.parseColor("#666666"), text.getCurrentTextColor());

        int red = 4; // "#ea1118"
        picker.performItemClick(cells.getView(red, null, picker), red, red);

        assertEquals(Color.parseColor("#ea1118"), text.getCurrentTextColor());
        assertTrue(ringed(cells.getView(red, null, picker)));
        assertFalse(ringed(cells.getView(0, null, picker)));
    }

    @Test
    public void aNonMemberIsOfferedTheMembership() throws Exception {
        Intent intent = new Intent(host(), ShitsActivity.class);
        intent.putExtra("pageType", "操场");
        ShitsActivity write = open(ShitsActivity.class, intent);
        View offer = write.findViewById(R.id.color_picker_view_btn);
        assertEquals(View.VISIBLE, offer.getVisibility()); // the stand-in's student is no member
        assertEquals("开通会员", ((TextView) offer).getText().toString());
        offer.performClick();
        await("the membership page", write.getWindow().getDecorView(), () -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().endsWith(".PaymentActivity");
        });
    }

    /** A colour cell that shows the ring of the chosen colour. */
    private static boolean ringed(View cell) {
        return cell.getBackground() != null;
    }
}
