package com.torraro.retail.questions;

import android.view.LayoutInflater;
import android.view.View;

import com.torraro.retail.R;
import com.torraro.retail.activities.EndActivity;
import com.torraro.retail.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Question types: matrix image single and multi choice, yes/no (tab, confirm step, list of products),
 * answered as a user does in the task "Display photo audit"; each answer as /retail/PostAnswer received it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageAndYesNoQuestionsTest {

    // a phone's screen, 411 x 891 dp (on the default 320 x 470 dp the page's other rows leave the product pager no room)
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void matrixImageAndYesNoAnswersArePostedAndTheYesNoRuleGuardsTheConfirmStep() {
        int since = Survey.posts();
        AppDriver app = Survey.open("Display photo audit");

        // Matrix single image choice: one picture a product (one page a row); the first is touched where it shows.
        app.waitUntilDrawn("matrix single image", () -> app.visibleTexts().contains("1 / 4"));
        app.touch(app.row(app.view("rv_items"), "Top shelf"));
        Survey.tapText(app, "Floor stand", 1);
        app.tap("btn_go_next");
        app.waitUntil("matrix single posted", () -> Survey.posted(since, "32011") != null);
        assertEquals(Arrays.asList("1:11", "2:12"), Survey.pairs(Survey.posted(since, "32011")));

        // Matrix multi image choice: several pictures a display.
        app.waitUntil("matrix multi image", () -> app.visibleTexts().contains("2 / 4"));
        Survey.tapText(app, "Lit", 0);
        Survey.tapText(app, "Priced", 0);
        Survey.tapText(app, "Priced", 1);
        app.tap("btn_go_next");
        app.waitUntil("matrix multi posted", () -> Survey.posted(since, "32012") != null);
        assertEquals(Arrays.asList("1:11", "1:12", "2:12"), Survey.pairs(Survey.posted(since, "32012")));

        // Yes/no with the rule "every product yes" (AND, confirm_yesno 1): nothing answered is refused with the
        // rule's message; a product left unanswered before an answered one is refused as well.
        app.waitUntil("yes/no", () -> app.visibleTexts().contains("3 / 4"));
        // Each product row of the page in view, scrolled to as a person does, shows its yes/no toggle whole on the
        // screen, not cut off by a strip of a pager.
        app.waitUntilDrawn("yes/no row", () -> !Survey.inView(app, "rl_toggle").isEmpty());
        for (View toggle : Survey.inView(app, "rl_toggle")) assertTrue(Survey.wholeInWindowScrolledTo(toggle));
        app.tap("btn_go_next");
        assertTrue(app.toast(), app.toast().endsWith("Every product must be on display"));
        Survey.tap(app, "rl_toggle", 1);
        app.tap("btn_go_next");
        assertTrue(app.visibleTexts().contains("3 / 4"));
        assertFalse(app.visibleTexts().contains("Complete"));
        // Both yes: the confirm step lists the products, and completing it posts them with the yes answer.
        Survey.tap(app, "rl_toggle", 0);
        app.tap("btn_go_next");
        app.waitUntilDrawn("yes/no confirm", () -> app.visibleTexts().contains("Complete") && app.visibleTexts().contains("Pork sausage 500g"));
        assertEquals(null, Survey.posted(since, "32013"));
        app.tap("tv_complete");
        app.waitUntil("yes/no posted", () -> Survey.posted(since, "32013") != null);
        assertEquals(Arrays.asList("9001:31", "9002:31"), Survey.pairs(Survey.posted(since, "32013")));

        // Yes/no over the list of products: the yes rows go to the confirm step and are posted.
        app.waitUntil("yes/no list of products", () -> app.visibleTexts().contains("4 / 4"));
        app.waitUntilDrawn("list rows", () -> !Survey.inView(app, "rl_toggle").isEmpty());
        assertEquals(3, Survey.inView(app, "rl_toggle").size());
        for (View toggle : Survey.inView(app, "rl_toggle")) assertTrue(Survey.wholeInWindowScrolledTo(toggle));
        Survey.tap(app, "rl_toggle", 0);
        Survey.tap(app, "rl_toggle", 2);
        app.tap("btn_go_next");
        app.waitUntilDrawn("list confirm", () -> app.visibleTexts().contains("Complete"));
        assertTrue(app.visibleTexts().contains("Smoked ham 200g"));
        assertFalse(app.visibleTexts().contains("Beef burger 4x"));
        // On Robolectric's default 320 x 470 dp screen (mdpi, a px a dp), where the rows once pushed it below the
        // window, Complete shows whole, and a finger on it sends the answer. The window is told its new size, as a
        // device's window manager tells it.
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        View complete = app.view("tv_complete");
        ((ShadowViewRootImpl) Shadow.extract(complete.getRootView().getParent())).callDispatchResized();
        app.waitUntilDrawn("the 320 x 470 dp screen", () -> complete.getRootView().getHeight() == 470);
        assertTrue(Survey.wholeInWindow(complete));
        app.touch(complete);
        app.waitUntil("list posted", () -> Survey.posted(since, "32014") != null);
        assertEquals(Arrays.asList("9001:33", "9003:33"), Survey.pairs(Survey.posted(since, "32014")));
        app.waitUntil("end screen", () -> app.current() instanceof EndActivity);
    }

    // A matrix image page's picture (inputtype 1) is as high as 0.5626 of the width its row gives it.
    @Test
    public void theMatrixPagePictureIsMeasuredAtItsRatioOfTheRowsWidth() {
        View picture = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_matrix_image_choice_vertical_image, null).findViewById(R.id.riv_question);
        picture.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        assertEquals(400, picture.getMeasuredWidth());
        assertEquals(225, picture.getMeasuredHeight());
    }
}
