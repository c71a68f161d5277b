/*
 * Draws a clip-range selector: two handle bitmaps joined by white bars along the top and bottom
 * edges, which the user drags to pick a start and an end. Touch handling records which handle was
 * pressed and passes horizontal deltas to onDraw through detalX1 and detalX2. It also reports
 * press, move (as a fraction of the view width) and release to a TimmerViewCallback. onDraw adds
 * each pending delta to leftX or rightX, so the handle positions change only when a draw runs. On
 * release, the pressed handle jumps straight to the finger's x.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.UnitConverter;

/**
 * ClassName:VideoTimmerView  创建视频时 选择片段的控件
 */
public class VideoTimmerView extends View {
    String Tag = getClass().getSimpleName();


    private  int time_max = 30000;
    private  int time_min = 3000;
    private  int horiWid = 10;
    private  int vertWid = 30;
    private Paint mPaint = null;
    private Paint mPaint2 = null;

    /**
     * Which handle the current gesture grabbed; set on down and reset to none on up or cancel.
     */
    private Touch touchStyle = Touch.none;

    private Bitmap sideBitmap = null;
    private Bitmap lineBitmap = null;

    private float sideWid = 0;
    private float sideHei = 0;
    private Rect leftRect = null;
    private Rect rightRect = null;

    private float boederWid=0;
    private float borderHei = 0;
    private Rect upRect = null;
    private Rect downRect = null;


    /**
     * Left edges, in pixels, of the left and right handles; each handle spans sideWid to the right
     * of its edge.
     */
    private float leftX ;
    private float rightX;

    /**
     * Pending shifts for the left and right handles; the touch code sets them and onDraw adds them
     * to leftX and rightX.
     */
    private float detalX;
    private float detalX1;
    private float detalX2;
    /**
     * Finger x from the previous down or move event, the base for the next delta.
     */
    private float x1;

    private float upY;
    private float downY;


    private boolean isFrist = true;
    /**
     * True when the last down landed on a handle; it decides whether onTouchEvent consumes events
     * or hands them to View.
     */
    private boolean isIntercept = false;
    private TimmerViewCallback callback = null;

    public VideoTimmerView(Context context) {
        super(context);
        init(context);
    }

    public VideoTimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);



    }

    public VideoTimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public VideoTimmerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);

    }

    private void init(Context context){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setColor(Color.WHITE);


        sideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_video_thumb_handle);
        // Handles are drawn 16 dp wide and 75 dp tall, scaled from the bitmap, and the bars are 4
        // dp thick.
        sideWid = UnitConverter.dpToPx(getContext(),16);
        sideHei = UnitConverter.dpToPx(getContext(),75);

        borderHei = UnitConverter.dpToPx(getContext(),4);


        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seek_bar);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // On the first draw the handles start at both ends: with a width of 400 px and sideWid of
        // 48 px, leftX is 0 and rightX is 352, so the right handle ends at the view's right edge.
        if(isFrist){
            //第一次进来
            leftX = 0;
            rightX = getWidth()-sideWid;
            isFrist = false;
        }else{
            // Later draws shift the handles by the delta that the last touch event set.
            leftX +=detalX1;
            rightX +=detalX2;
        }




        upY = 0;
        downY = getHeight()-borderHei;
        boederWid = getWidth();


        // The bars run from the left handle's left edge to the right handle's right edge, one at
        // the top and one at the bottom of the view.
        upRect = new Rect((int)(leftX),0,(int)(rightX+sideWid),(int)borderHei);
        canvas.drawRect(upRect,mPaint2);
        downRect = new Rect((int)(leftX),(int)(downY),(int)(rightX+sideWid),(int)getHeight());
        canvas.drawRect(downRect,mPaint2);



        // Handles are drawn at the fixed height sideHei from the top and are not stretched to the
        // view height.
        leftRect = new Rect((int)(leftX),0,(int)(leftX+sideWid),(int)sideHei);
        rightRect = new Rect((int)(rightX),0,(int)(rightX+sideWid),(int)sideHei);


        canvas.drawBitmap(sideBitmap,null,leftRect,mPaint);
        canvas.drawBitmap(sideBitmap,null,rightRect,mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action){

            case MotionEvent.ACTION_DOWN:
                // The left handle is tested first, so where the two handles overlap the left one
                // is grabbed; with leftX 0 and sideWid 48, a down at x=30 grabs the left handle.
                if(event.getX() >= leftX && event.getX() <= leftX+sideWid){
                    touchStyle = Touch.left;
                    isIntercept = true;
                    if(callback != null){
                        callback.onLeftPress();
                    }
                }else if(event.getX() >= rightX && event.getX() <= rightX+sideWid ){
                    touchStyle = Touch.right;
                    isIntercept = true;
                    if(callback != null){
                        callback.onRightPress();
                    }
                }else{
                    touchStyle = Touch.none;
                    isIntercept = false;
                }
                // Start point for the deltas in the following move events.
                x1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both settle the handle. The delta is queued for a redraw, then the
                // position is overwritten with the finger x and the delta is cleared. The pending
                // draw therefore places the handle at the finger's x with no further shift.
                detalX = event.getX() - x1;

                if (touchStyle != Touch.none){
                    if(touchStyle == Touch.left){
                        detalX1 = detalX;
                        detalX2 = 0;
                    }else if(touchStyle == Touch.right){
                        detalX2 = detalX;
                        detalX1 = 0;
                    }

                    invalidate();
                }




                x1 = 0;

                if(touchStyle == Touch.left){
                    leftX = event.getX();
                    detalX1 = 0;
                    if(callback != null){
                        callback.onLeftRelease();
                    }
                }else if(touchStyle == Touch.right){
                    rightX  = event.getX();
                    detalX2 = 0;
                    if(callback != null){
                        callback.onRightRelease();
                    }
                }
                touchStyle = Touch.none;

                break;

            case MotionEvent.ACTION_MOVE:
                Log.e(Tag,"ACTION_MOVE");
                // Delta since the previous event: a finger moving from 100 to 112 sets detalX1 to
                // 12 for the left handle and clears the other handle's delta, and the next draw
                // moves leftX by 12.
                detalX = event.getX() - x1;

                if(touchStyle == Touch.left){
                    detalX1 = detalX;
                    detalX2 = 0;

                    if(callback != null){
                        // The reported fraction clamps at 0 on the left: with width 400, x 100
                        // gives 0.25 and x -10 gives 0. This local leftX shadows the field.
                        float leftX = Math.max(0,event.getX());
                        callback.onLeftMove(leftX/getWidth());
                    }


                }else if(touchStyle == Touch.right){
                    detalX2 = detalX;
                    detalX1 = 0;
                    if(callback != null){
                        // The right fraction clamps at the view width, so it never exceeds 1.0: x
                        // 450 with width 400 gives 1.0.
                        float rightX = Math.min(getWidth(),event.getX());
                        callback.onRightMove(rightX/getWidth());
                    }
                }

                Log.e(Tag," " + event.getX() );
                invalidate();

                // x1 is updated after the draw request, so each move delta counts from the
                // previous move, not from the down point.
                x1 = event.getX();






                break;
        }

        // Events are consumed only for a gesture that started on a handle; other gestures get
        // View's default handling.
        if(isIntercept){
            return  true;
        }else{
            return super.onTouchEvent(event);
        }

    }



    /**
     * Which handle, if any, the current gesture holds.
     */
    private enum Touch{
        none,
        left,
        right
    }

    public void setCallback(TimmerViewCallback callback){
        this.callback = callback;
    }
}
