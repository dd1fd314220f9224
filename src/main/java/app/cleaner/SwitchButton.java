/*
 * Draws a toggle switch by hand: a track fading between an on and an off drawable, a thumb, and
 * two labels that slide with the thumb. thumbPosition, from 0 for unchecked to scrollRange for
 * checked, drives all drawing. Dragging moves it directly, while releasing or a checked-state
 * change snaps it to one end. On release a fast enough fling picks the side by direction,
 * otherwise the half the thumb sits in decides. An optional five-frame animation replays the move,
 * each frame posting a Handler message that triggers the next onDraw.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.qqpimsecure.sc.R;

public class SwitchButton extends AutoToggleButton
{
	private TextPaint textPaintOn, textPaintOff;
	private float textBaseY;
	private Drawable thumbDrawable, trackOnDrawable, trackOffDrawable;
	private int trackWidth, thumbHeight, trackLeft, thumbTop, thumbBottom;
	private int mTouchSlop, minFlingVelocity;
	/**
	 * scrollRange is the track width minus the thumb width; thumbPosition is kept between 0 and
	 * scrollRange.
	 */
	private float scrollRange, thumbPosition, touchDownX, touchDownY, textOnX, textOffX;
	private static final String TAG = SwitchButton.class.getSimpleName();
	private View.OnClickListener clickListener;
	private int type;
	private String textOn =  "" , textOff = "";
	/**
	 * Set through setDisable and separate from View enablement: it blocks drag start and
	 * performClick.
	 */
	private boolean disabled = false;
	/**
	 * REST ignores moves, DOWN waits for movement past the touch slop, SCROLLING drags the thumb.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_DOWN = 1;
	private static final int TOUCH_STATE_SCROLLING = 2;
	// 作为mAnimateStep记录为动画的起始帧数，动画区间为0-5 frame
	private static final int ANIMATE_STEP_END = 5;
	/**
	 * Frame 5 would draw the thumb at its old position, so animations start at 4 and count down to
	 * 0 at the new position.
	 */
	private static final int APP_START_TOGGLE_ANIMATE_STEP = 4;
	private int touchState;
	private Context mContext;
	private VelocityTracker mVelocityTracker;

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces whatever size the spec asked for with the track width and thumb height computed
		// in init.
		setMeasuredDimension(trackWidth, thumbHeight);
		Logger.logInfo(TAG, "onMeasure setMeasuredDimension: mTrackWidth : " + trackWidth +" mThumbHeight: " + thumbHeight);
		
    }
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		Logger.logInfo(TAG, "onLayout changed: " + changed + " left: " + left + " top: "+ top + " right: " + right +" bottom: " + bottom);
	}


	public SwitchButton(Context context, int type)
	{
		super(context);
		mVelocityTracker = VelocityTracker.obtain();
		init(context, type);
	}
	private void init(Context context, int type)
	{
		mContext = context;
		this.type  = type;
		int width = 0;
		// 类型1显示开关文字，宽度较大
		if(type == 1){
			textOn = "已允许";
			textOff = "已禁止";
			width = DensityUtil.dipToPx(context, 75.0f);
		}else {
			textOn = "";
			textOff = "";
			width = DensityUtil.dipToPx(context, 60.0f);
		}
		trackOnDrawable = UiHelper.getAppDrawable(context,R.drawable.button_green_bg_default);
		trackOffDrawable = UiHelper.getAppDrawable(context,R.drawable.common_switch_off_bg);
		
		textPaintOn = new TextPaint();
		textPaintOn.setAntiAlias(true);
		textPaintOn.setTextAlign(Paint.Align.CENTER);
		textPaintOn.setColor(UiHelper.getAppColor(context, R.color.uilib_text_white));
		textPaintOn.density = context.getResources().getDisplayMetrics().density;
		
		textPaintOff = new TextPaint();
		textPaintOff.setAntiAlias(true);
		textPaintOff.setTextAlign(Paint.Align.CENTER);
		textPaintOff.setColor(UiHelper.getAppColor(context, R.color.uilib_text_silver));
		textPaintOff.density = context.getResources().getDisplayMetrics().density;
		
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		
		int thumbWidth = 0;
		thumbDrawable = UiHelper.getAppDrawable(context,R.drawable.common_switch_off);
		thumbWidth = thumbDrawable.getIntrinsicWidth();
		thumbHeight = thumbDrawable.getIntrinsicHeight();
		
		trackWidth = width;
		trackLeft = 0;
		thumbTop = 0;
		thumbBottom = thumbTop + thumbHeight;
		// The thumb's bounds are centered on the track, and onDraw shifts the canvas by
		// thumbPosition minus half of scrollRange. With a 150 px track and a 90 px thumb,
		// scrollRange is 60 and thumbLeft 30, so position 0 draws the thumb at 0 and position 60
		// draws it at 60, ending at 150.
		int thumbLeft = trackLeft + (trackWidth - thumbWidth) / 2;
		thumbDrawable.setBounds(thumbLeft, thumbTop, thumbLeft + thumbWidth, thumbBottom);
		trackOnDrawable.setBounds(0, 0, width, thumbHeight);
		trackOffDrawable.setBounds(trackOnDrawable.getBounds());
		
		int mThumbPadding = DensityUtil.dipToPx(mContext, 4.0f);
		scrollRange = trackWidth - thumbWidth;
		float textWidth =  scrollRange - mThumbPadding;
		// A third of the free track width less the padding, for example (60 - 8) / 3 = 17.33 px.
		float textSize = textWidth/3;
		textPaintOn.setTextSize(textSize);
		textPaintOff.setTextSize(textSize);
		
		Paint.FontMetrics metric = textPaintOn.getFontMetrics();
		// Centers the font's top-to-bottom height within the thumb height, then turns that into a
		// baseline by subtracting the bottom metric.
		textBaseY = thumbHeight-  (thumbHeight - (metric.bottom - metric.top ))/2 - metric.bottom;
		// Integer division, so a padding of 8 px gives 2; both labels are center-aligned and are
		// translated together with the thumb.
		textOnX = (mThumbPadding)/4;
		textOffX =  trackWidth - textOnX - DensityUtil.dipToPx(context, 1.0f);
		Logger.logInfo(TAG, "init 3 mThumbPadding: " + mThumbPadding +" mScrollRange: " +  scrollRange
				+" textWidth: " +  textWidth + "textSize: "+ textSize + " mTextBaseY: "+ textBaseY 
				+ " mTextOnX: " + textOnX + " mTextOffX: " + textOffX);
	}
	/**
	 * Each message only invalidates, so the next onDraw renders the next frame.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Logger.logInfo(TAG, "onDraw invalidate animateStep: " + mAnimateStep);
			invalidate();
		}
	};
	// 记录是否需要动画效果
	private boolean needAnimate = false;
	/**
	 * 记录动画的当前帧数，动画区间为0-5 frame
	 *    默认值为-1 无动画, 开关切换需要动画的时候，初始值为4,每一次onDraw显示一个动画帧
	 */
	private int mAnimateStep = -1;
	@Override
	protected void onDraw(Canvas canvas)
	{
		
		
		// A recycled thumb cannot be drawn, so the whole frame is skipped.
		if(thumbDrawable instanceof RecyclableDrawable){
			if(((RecyclableDrawable) thumbDrawable).isRecycled()){
				return;
			}
		}
		super.onDraw(canvas);
		float py = textBaseY;
		float range = scrollRange;
		float px;
		int step = mAnimateStep;
		// During animation thumbPosition already holds the target, and the step sets how far along
		// the move is: toward 0, step 4 gives 4/5 of range minus range/2 and step 0 gives
		// -range/2; toward scrollRange, 5 - step mirrors this.
		if(mAnimateStep < 0){
			px = thumbPosition - range/2;
		}else {
			px = ((thumbPosition  == 0? step :ANIMATE_STEP_END -step ) * range/ANIMATE_STEP_END) - range/2;
			mAnimateStep--;
		}

		Logger.logInfo(TAG, "onDraw this: " + this.hashCode() + " mThumbPosition: " + this.thumbPosition 
				+ " step: "+ step  + " mAnimateStep: " +mAnimateStep+ " range: " +range +" dx: " + px);
		int max = 255;
		int alpha;
		// Opacity of the off track: 255 at position 0 and 0 at scrollRange, for example position
		// 15 of 60 gives 45 * 255 / 60 = 191; while animating it moves in fifths between the same
		// ends.
		if(step < 0){
			alpha = (int)((range - thumbPosition) * max / range);
		}else {
			alpha = (int)((thumbPosition  == 0? (ANIMATE_STEP_END -step) :step) * 1.0f / ANIMATE_STEP_END * max);
		}
		// At 0 only the on track is drawn and at 255 only the off track; in between, the off track
		// is blended over the on track.
		if(alpha == 0){
			trackOnDrawable.draw(canvas);
		}else if( alpha == max){
			trackOffDrawable.setAlpha(alpha);
			trackOffDrawable.draw(canvas);
		}else {
			trackOnDrawable.draw(canvas);
			trackOffDrawable.setAlpha(alpha);
			trackOffDrawable.draw(canvas);
		}
		canvas.save();
		canvas.translate(px, 0);
		canvas.drawText(textOn, textOnX, py, textPaintOn);
		canvas.drawText(textOff, textOffX, py, textPaintOff);
		thumbDrawable.draw(canvas);
		canvas.restore();
		// Frames 4 to 1 post another redraw 20 ms later; frame 0 does not, and the step then
		// becomes -1.
		if(step > 0){
			mHandler.sendEmptyMessageDelayed(0, 20);
		}
	}
	/**
	 * Accepts points in a box starting at thumbPosition minus the touch slop and reaching
	 * trackWidth plus the slop to its right, spanning the thumb's height plus the slop above and
	 * below.
	 */
	private boolean isThumbHit(float x, float y){
		
		float top = thumbTop - mTouchSlop;
		float left = trackLeft + this.thumbPosition - mTouchSlop;
		float right = left + trackWidth + mTouchSlop;
		float bottom = thumbBottom + mTouchSlop;

		if (x > left && x < right && y > top && y < bottom) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// When isAutoToggle is false, dragging is off and every event goes to the superclass.
		if(!isAutoToggle()){
			Logger.logInfo(TAG, "isAutoToggleOnClick false and return super");
			return super.onTouchEvent(event);
		}

		mVelocityTracker.addMovement(event);
		switch(event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:

				float x = event.getX();
				float y = event.getY();
				// Only a press on the hit area of an enabled view that setDisable left on arms a drag.
				if (isEnabled() && !disabled && isThumbHit(x, y) ) {
					touchState = TOUCH_STATE_DOWN;
					touchDownX = x;
					touchDownY = y;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				switch(touchState){
					case TOUCH_STATE_DOWN:
						float moveX = event.getX();
						float moveY = event.getY();
						// Past the slop on either axis, the parent is told not to intercept, and
						// the start point is reset so the thumb does not jump by the slop
						// distance.
						if((Math.abs(moveX - touchDownX) > mTouchSlop) ||
								(Math.abs(moveY - touchDownY) > mTouchSlop)){
							touchState = TOUCH_STATE_SCROLLING;
							getParent().requestDisallowInterceptTouchEvent(true);

							touchDownX = moveX;
							touchDownY = moveY;
							return true;
						}
						break;

					case TOUCH_STATE_SCROLLING:
						float mx = event.getX();
						// Adds the movement since the last applied point and clamps the result to
						// 0..scrollRange. touchDownX advances only when the position changes, so
						// after overshooting an end the finger must come back past where clamping
						// began: at 60 of 60 with touchDownX 160, a move to 155 gives 55 and pulls
						// the thumb back.
						float dx = mx - touchDownX + thumbPosition;
						float newPos = Math.max(0, Math.min(dx, scrollRange));
						if (newPos != thumbPosition) {
							thumbPosition = newPos;
							touchDownX = mx;
							invalidate();
						}
						return true;

					case TOUCH_STATE_REST:
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A drag ends in handleTouchRelease and consumes the event; a tap resets the state
				// and clears the tracker, and the superclass then handles it.
				if (touchState == TOUCH_STATE_SCROLLING) {
					handleTouchRelease(event);
					return true;
				} else {
					touchState = TOUCH_STATE_REST;
					mVelocityTracker.clear();
				}
				break;
		}
		return super.onTouchEvent(event);
	}
	private void handleTouchRelease(MotionEvent event) {
		// Reset the touch state
		touchState = TOUCH_STATE_REST;

		// The touch release depends on the thumb's final position and how fast it was flung
		final boolean commitChange = (event.getAction() == MotionEvent.ACTION_UP) && isEnabled();
		// The superclass gets a cancel copy of the event so it does not treat the drag as a tap;
		// the copy is recycled afterwards.
		sendCancelEvent(event);
		final boolean oldState = isChecked();
		boolean newState = oldState;

		// A cancel, or a disabled view, keeps the old state, so the thumb snaps back to its end.
		if (commitChange) {
			// Velocity in pixels per second; a positive value means rightward, which selects
			// checked.
			mVelocityTracker.computeCurrentVelocity(1000);
			final float xVelocity = mVelocityTracker.getXVelocity();

			if(Math.abs(xVelocity) > minFlingVelocity) { // fling fast enough
				if (xVelocity > 0)
					newState = true;
				else
					newState = false;
			}
			else { // too slow for a precise fling, sets on either half of the track
			 	newState = getTargetCheckedState();
			}
		}

		animateThumbToCheckedState(newState);

		// Only a real change announces a click for accessibility and, if a listener was set, plays
		// the click sound and calls the listener directly.
		if (newState != oldState) {
			sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
			if(clickListener != null){
				playSoundEffect(SoundEffectConstants.CLICK);
				clickListener.onClick(this);
			}
		}

	}
	@Override
	public void setOnClickListener(OnClickListener l){
		super.setOnClickListener(l);
		// Cached so that handleTouchRelease can call the listener after a drag.
		clickListener = l;
	}
	private void sendCancelEvent(MotionEvent event) {
		MotionEvent cancel = MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}
	private boolean getTargetCheckedState() {
		// middle equals scrollRange, so this tests thumbPosition >= scrollRange / 2: with a range
		// of 60, position 30 selects checked and 29 unchecked.
		float middle = scrollRange*2  / 2.0f;
		return thumbPosition * 2 >= middle;
	}

	private void animateThumbToCheckedState(boolean newCheckedState) {
		// Calls super.setChecked because this class's setChecked calls back here. The animation
		// flag is used up, so only the first change after setNeedAnimate or performClick animates;
		// other changes jump straight to the end.
		super.setChecked(newCheckedState);
		float targetPos = newCheckedState ? scrollRange : 0;
		if(needAnimate){
			needAnimate = false;
			mAnimateStep = APP_START_TOGGLE_ANIMATE_STEP;
		}else{
			mAnimateStep = -1;
		}
		Logger.logInfo(TAG, "animateThumbToCheckedState animateStep: " + mAnimateStep 
				+" mThumbPosition: " + this.thumbPosition + " targetPos: " + targetPos);
		this.thumbPosition = targetPos;
		invalidate();
	}
	@Override
	public void setChecked(boolean checked){
		Logger.logInfo(TAG, "dx this: " + this.hashCode() + " isChecked(): "
				+ isChecked()+" checked: "+checked);
		// Calls with the current value do nothing, leaving thumbPosition and any running animation
		// untouched.
		if(this.isChecked() != checked){
			Logger.logInfo(TAG, "dx this: " + this.hashCode() + " isChecked(): "
					+ isChecked()+" checked: "+checked+" animateThumbToCheckedState");
			animateThumbToCheckedState(checked);
		}
	}
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		// thumbDrawable is null until init runs, hence the check.
		if (thumbDrawable != null) {
			thumbDrawable.setState(getDrawableState());
		}

		invalidate();
	}
	
	public int getType(){
		return type;
	}
	public CharSequence getTextOn(){
		return textOn;
	}
	public CharSequence getTextOff(){
		return textOff;
	}
	/**
	 * 设置下次切换开关状态时是否显示动画
	 */
	public void setNeedAnimate(boolean needAnimate){
		this.needAnimate = needAnimate;
	}
	/**
	 * 设置开关是否禁止点击
	 */
	public void setDisable(boolean flag){
		// While set, ACTION_DOWN does not arm a drag and performClick returns false.
		if(flag != disabled){
			this.disabled = flag;
			invalidate();
		}
	}

	@Override
	public boolean performClick() {
		if(disabled){
			return false;
		}else {
			// Marks the next checked-state change as animated before the superclass handles the
			// click.
			needAnimate = true;
			return super.performClick();
		}
	}
}
