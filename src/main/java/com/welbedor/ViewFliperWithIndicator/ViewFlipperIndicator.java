/*
 * Draws the children first and then paints the dots in dispatchDraw, so the dots sit on top of
 * whichever page is showing.
 */
package com.welbedor.ViewFliperWithIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/** A ViewFlipper that draws one dot per child at its bottom, the current child's dot in its own paint. */
public class ViewFlipperIndicator extends ViewFlipper {
    float radius=5;
    float margin=5;
    /**
     * Both paints start as default Paint objects, so the current dot looks different only after
     * setPaintCurrent or setPaintNormal supplies a distinct paint.
     */
    Paint paintCurrent=new Paint();
    Paint paintNormal=new Paint();

    public ViewFlipperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The setters do not redraw the view, so new values take effect on the next draw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setPaintCurrent(Paint paintCurrent) {
        this.paintCurrent = paintCurrent;
    }

    public void setPaintNormal(Paint paintNormal) {
        this.paintNormal = paintNormal;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count=getChildCount();
        // Total row width is one diameter per dot plus a margin between dots; with 3 children,
        // radius 5 and margin 5 this gives 30 + 10 = 40.
        float width=count*2*radius+(count-1)*margin;
        // Centre of the first dot, placing the row in the middle: on a 200 px wide view, (200 -
        // 40) / 2 + 5 = 85, so the dots sit at 85, 100 and 115.
        float x=(getWidth()-width)/2+radius;
        // Keeps the bottom of each dot one margin above the view's bottom edge.
        float y=getHeight()-margin-radius;
        for(int i=0;i<count;i++)
        {
            // With no children the loop never runs, so nothing is drawn.
            canvas.drawCircle(x+i*(2*radius+margin),y,radius,i==getDisplayedChild()?paintCurrent:paintNormal);
        }
    }
}
