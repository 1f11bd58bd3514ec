package app.oaid;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Gives the view a rounded-rect outline with the given radius in px and clips the view to it.
 */
@TargetApi(21)
public class RoundedOutlineProvider extends ViewOutlineProvider {
    public float radius;

    public RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        // The callers only set the provider, so clipping is switched on here.
        view.setClipToOutline(true);
    }
}
